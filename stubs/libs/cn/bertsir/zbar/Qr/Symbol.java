// Stand-in for the cn.bertsir.zbar scanner: the scan settings for the whole process (the stand-in
// camera preview decodes nothing, so it does not read them).
package cn.bertsir.zbar.Qr;

public class Symbol {
    public static int scanType;
    public static int scanFormat;
    public static boolean is_only_scan_center;
    public static boolean is_auto_zoom;
    public static boolean doubleEngine;
    public static boolean looperScan;
    public static int looperWaitTime;
    public static int screenWidth;
    public static int screenHeight;
}
