/*
 * Runs a live camera scanner whose decoded text is read as JSON, then asks for confirmation before
 * a shipment is recorded for the id it holds. initParam builds the scanner config, copies it into
 * the static Symbol fields and loads a sound into a SoundPool; initView then applies the same
 * config to the scan overlay. The camera callback is attached and started in onResume and stopped
 * in onPause and onDestroy. Images picked from the album go to the presenter by Uri. A confirmed
 * dialog reaches the presenter through onConfirm, and scanRecord shows the outcome.
 */
package com.elsalio.shop.mvp.view.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.utils.QRUtils;
import cn.bertsir.zbar.view.ScanView;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.mvp.presenter.home.ScanContract;
import com.elsalio.shop.mvp.presenter.home.ScanPresenter;
import com.elsalio.shop.mvp.view.common.ConfirmDialog;
import com.elsalio.shop.util.Views;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanActivity extends BaseActivity<ScanContract.View, ScanContract.Presenter> implements ScanContract.View,
        ConfirmDialog.Callback, View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScanActivity.class));
    }

    @Override
    protected ScanContract.Presenter initPresenter() {
        return new ScanPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarDarkMode = false;
        statusBarColor = Color.TRANSPARENT;
        super.onCreate(savedInstanceState);
        // On API 21 and up the status bar becomes translucent so the camera preview can draw
        // behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initParam must run before initView, which reads mOptions to configure the scan overlay;
        // the other order would hit a null config.
        initParam();
        setContentView(R.layout.activity_scan, Color.TRANSPARENT);
        initView();
    }

    @Override
    protected void initView() {
        View back = findViewById(R.id.back);
        Views.fitsSystemWindows(back);
        back.setOnClickListener(this);
        View load = findViewById(R.id.load);
        Views.fitsSystemWindows(load);
        load.setOnClickListener(this);
        mCP = findViewById(R.id.cp);
        ScanView scanView = findViewById(R.id.scan);
        scanView.setType(mOptions.getScan_view_type());
        scanView.setCornerColor(mOptions.getCORNER_COLOR());
        scanView.setLineSpeed(mOptions.getLine_speed());
        scanView.setLineColor(mOptions.getLINE_COLOR());
        scanView.setScanLineStyle(mOptions.getLine_style());
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.load:
                fromAlbum();
                break;
        }
    }

    private CameraPreview mCP;
    /**
     * Holds the settings built in initParam; fromAlbum and onTouchEvent read it as well as
     * initView.
     */
    private QrConfig mOptions;
    private SoundPool mSoundPool;

    private void initParam() {
        // Settings fed to the scanner: a line speed of 2000, looped scanning with a wait of 3 *
        // 1000 = 3000 between rounds, a centre-only scan area, and finger zoom on. Sound is on,
        // while vibration and auto light are off.
        mOptions = new QrConfig.Builder()
                .setCornerColor(Color.WHITE)
                .setLineColor(Color.WHITE)
                .setLineSpeed(2000)
                .setPlaySound(true)
                .setIsOnlyCenter(true)
                .setFingerZoom(true)
                .setDoubleEngine(false)
                .setLooperScan(true)
                .setLooperWaitTime(3 * 1000)
                .setAutoLight(false)
                .setShowVibrator(false)
                .create();

        // Symbol's fields are static and shared by the scanner, so they are set here, before
        // onResume starts the camera.
        Symbol.scanType = mOptions.getScan_type();
        Symbol.scanFormat = mOptions.getCustombarcodeformat();
        Symbol.is_only_scan_center = mOptions.isOnly_center();
        Symbol.is_auto_zoom = mOptions.isAuto_zoom();
        Symbol.doubleEngine = mOptions.isDouble_engine();
        Symbol.looperScan = mOptions.isLoop_scan();
        Symbol.looperWaitTime = mOptions.getLoop_wait_time();
        Symbol.screenWidth = QRUtils.getInstance().getScreenWidth(this);
        Symbol.screenHeight = QRUtils.getInstance().getScreenHeight(this);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_SYSTEM)
                .build();
        // The pool allows up to 10 simultaneous streams. The one sound loaded here is later played
        // by id 1 in onResume, not through the value load returns.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(attributes)
                .build();
        mSoundPool.load(this, QrConfig.getDing_path(), 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCP != null) {
            mCP.setScanCallback(result -> {
                // Plays at volume 1 on both channels with priority 0, no loop (0) and normal rate
                // (1), then hands the result on with a null error.
                mSoundPool.play(1, 1, 1, 0, 0, 1);
                recognitionResult(result, null);
            });
            // The callback is set again on every resume before start, paired with the stop in
            // onPause.
            mCP.start();
        }
    }

    @Override
    public void recognitionResult(ScanResult result, String error) {
        // When showError reports an error nothing is parsed. Content that is not a JSON object
        // lands in the catch below and its parser message is shown.
        if (showError(error)) return;
        try {
            JSONObject object = new JSONObject(result.getContent());
            // A missing id falls back to "0", so a code reading {"name":"x"} still opens the
            // dialog, tagged "0".
            String id = object.optString("id","0");
            // The id travels as the dialog's tag. On confirm, the key handed to onConfirm is
            // passed on to scanRecord. A rescan of the same code while its dialog is open adds none.
            ConfirmDialog
                    .newInstance("确认出货", "是否确认出货", "取消","确定",true)
                    .showOne(getSupportFragmentManager(),id);
        } catch (JSONException e) {
            showError(e.getMessage());
        }
    }

    @Override
    public void scanRecord(String error) {
        // Receives the presenter's outcome for a confirmed record; only a null error reaches the
        // success message.
        if (showError(error)) return;
        showSuccess("出货成功");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCP != null) {
            mCP.stop();
        }
    }

    private static final int REQ_IMAGE_GET = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album request with RESULT_OK goes on, passing the picked image Uri from
        // data.getData(). A cancelled pick is ignored.
        if (requestCode == REQ_IMAGE_GET && resultCode == RESULT_OK) {
            mPresenter.recognition(data.getData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview is stopped again after onPause already stopped it. The sound pool is
        // released last and can't play after that.
        if (mCP != null) {
            mCP.stop();
        }
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

    /**
     * 启动相册
     */
    private void fromAlbum() {
        Intent intent;
        // MIUI devices get ACTION_PICK on external images; others get the document picker limited
        // to openable images. Both use REQ_IMAGE_GET, so onActivityResult handles either.
        if (QRUtils.getInstance().isMIUI()) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(Intent.createChooser(intent, mOptions.getOpen_album_text())
                    , REQ_IMAGE_GET);
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, mOptions.getOpen_album_text())
                    , REQ_IMAGE_GET);
        }
    }

    /**
     * Finger spacing from the previous zoom event; it starts at 1 until a second finger lands.
     */
    private float mOldDistance = 1f;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOptions.isFinger_zoom()) {
            // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN matches whichever index
            // the new finger has.
            int type = event.getAction() & MotionEvent.ACTION_MASK;
            switch (type) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    mOldDistance = QRUtils.getInstance().getFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With exactly two fingers, each move compares the spacing with the last one
                    // and zooms one step. For example, 200 to 230 zooms in, 230 to 210 zooms out,
                    // and equal spacing does nothing. Storing newDistance makes every move a fresh
                    // step.
                    if (event.getPointerCount() == 2) {
                        float newDistance = QRUtils.getInstance().getFingerSpacing(event);
                        if (newDistance > mOldDistance) {
                            mCP.handleZoom(true);
                        } else if (newDistance < mOldDistance) {
                            mCP.handleZoom(false);
                        }
                        mOldDistance = newDistance;
                    }
                    break;
            }
        }
        // The event always goes on to super, so zoom handling never consumes it.
        return super.onTouchEvent(event);
    }

    @Override
    public void onConfirm(String key, boolean confirm) {
        // Cancel does nothing; only a confirm sends the key to the presenter.
        if (confirm) {
            mPresenter.scanRecord(key);
        }
    }

}
