// Stand-in for the cn.bertsir.zbar scanner: helpers of the scan screen; QR codes in image files are
// decoded with ZXing core (com.google.zxing).
package cn.bertsir.zbar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.MotionEvent;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class QRUtils {

    private static final QRUtils instance = new QRUtils();

    public static QRUtils getInstance() {
        return instance;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Xiaomi phones run MIUI. */
    public boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Distance between the first two pointers. */
    public float getFingerSpacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** The text of the QR code in the image file, or "" when none is found. */
    public String decodeQRcode(String imagePath) {
        LuminanceSource source = luminance(imagePath, 1024);
        return source == null ? "" : decode(new BinaryBitmap(new HybridBinarizer(source)), false);
    }

    /** Second try, slower: full size (up to 2048 px a side), another binarizer, trying harder. */
    public String decodeQRcodeByZxing(String imagePath) {
        LuminanceSource source = luminance(imagePath, 2048);
        return source == null ? "" : decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), true);
    }

    private static String decode(BinaryBitmap bitmap, boolean tryHarder) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (tryHarder) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(bitmap, hints).getText();
        } catch (ReaderException e) {
            return "";
        }
    }

    /** The image scaled down by powers of two to at most maxSide pixels a side, or null when unreadable. */
    private static LuminanceSource luminance(String imagePath, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) return null;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
    }
}
