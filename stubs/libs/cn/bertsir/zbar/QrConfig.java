// Stand-in for the cn.bertsir.zbar scanner: the scan screen's settings, made by QrConfig.Builder.
package cn.bertsir.zbar;

public class QrConfig {

    /** Frame of ScanView: a square frame for QR codes. */
    private static final int SCAN_VIEW_QRCODE = 1;
    /** Symbol.scanType: QR codes. */
    private static final int SCAN_TYPE_QRCODE = 1;

    private int cornerColor, lineColor, lineSpeed = 3000, loopWaitTime;
    private boolean onlyCenter, fingerZoom, doubleEngine, loopScan;

    /**
     * The scan sound to play (a raw resource id). This stand-in ships no resources, so it is 0: there
     * is no sound to load.
     */
    public static int getDing_path() {
        return 0;
    }

    public int getScan_view_type() {
        return SCAN_VIEW_QRCODE;
    }

    public int getCORNER_COLOR() {
        return cornerColor;
    }

    public int getLine_speed() {
        return lineSpeed;
    }

    public int getLINE_COLOR() {
        return lineColor;
    }

    /** ScanView draws one line style. */
    public int getLine_style() {
        return 0;
    }

    public int getScan_type() {
        return SCAN_TYPE_QRCODE;
    }

    /** No extra bar code format. */
    public int getCustombarcodeformat() {
        return -1;
    }

    public boolean isOnly_center() {
        return onlyCenter;
    }

    public boolean isAuto_zoom() {
        return false;
    }

    public boolean isDouble_engine() {
        return doubleEngine;
    }

    public boolean isLoop_scan() {
        return loopScan;
    }

    public int getLoop_wait_time() {
        return loopWaitTime;
    }

    public String getOpen_album_text() {
        return "选择要识别的图片";
    }

    public boolean isFinger_zoom() {
        return fingerZoom;
    }

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setCornerColor(int color) {
            config.cornerColor = color;
            return this;
        }

        public Builder setLineColor(int color) {
            config.lineColor = color;
            return this;
        }

        /** Milliseconds for one sweep of the scan line. */
        public Builder setLineSpeed(int speed) {
            config.lineSpeed = speed;
            return this;
        }

        /** The app plays the sound itself (see getDing_path). */
        public Builder setPlaySound(boolean playSound) {
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            config.onlyCenter = onlyCenter;
            return this;
        }

        public Builder setFingerZoom(boolean fingerZoom) {
            config.fingerZoom = fingerZoom;
            return this;
        }

        public Builder setDoubleEngine(boolean doubleEngine) {
            config.doubleEngine = doubleEngine;
            return this;
        }

        public Builder setLooperScan(boolean loopScan) {
            config.loopScan = loopScan;
            return this;
        }

        public Builder setLooperWaitTime(int waitTime) {
            config.loopWaitTime = waitTime;
            return this;
        }

        /** There is no camera light to switch. */
        public Builder setAutoLight(boolean autoLight) {
            return this;
        }

        /** The stand-in scans nothing by itself, so there is nothing to vibrate for. */
        public Builder setShowVibrator(boolean showVibrator) {
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
