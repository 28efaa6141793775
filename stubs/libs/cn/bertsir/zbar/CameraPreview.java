// Stand-in for the cn.bertsir.zbar scanner's camera preview: there is no camera here. It shows a black
// area, keeps the scan callback and never scans by itself; start/stop/handleZoom change nothing else.
// TEST-ONLY hook: CameraPreview.scanForTest(content) plays a scanned code to the started preview.
package cn.bertsir.zbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.bertsir.zbar.Qr.ScanResult;

public class CameraPreview extends FrameLayout {

    public interface ScanCallback {
        void onScanResult(ScanResult result);
    }

    /** The preview between start() and stop(). */
    private static CameraPreview started;
    private ScanCallback callback;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void start() {
        started = this;
    }

    public void stop() {
        if (started == this) started = null;
    }

    /** No camera, no zoom. */
    public void handleZoom(boolean zoomIn) {
    }

    /**
     * TEST-ONLY, never called by the app: hands a ScanResult with this content to the scan callback of
     * the started preview, posted to the main thread (idle the main looper to deliver it). False when
     * no preview is started.
     */
    public static boolean scanForTest(String content) {
        CameraPreview preview = started;
        if (preview == null || preview.callback == null) return false;
        ScanResult result = new ScanResult();
        result.setContent(content);
        new Handler(Looper.getMainLooper()).post(() -> preview.callback.onScanResult(result));
        return true;
    }
}
