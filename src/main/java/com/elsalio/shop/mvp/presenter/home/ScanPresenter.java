/*
 * Decodes a QR code from an image URI and submits scanned codes to the server. A dialog shows
 * while each runs, and the view then gets either a result or a failure message.
 */
package com.elsalio.shop.mvp.presenter.home;

import android.net.Uri;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.utils.GetPathFromUri;
import cn.bertsir.zbar.utils.QRUtils;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.sellarel.fdroid.utils.FastTask;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.util.Values;

public class ScanPresenter extends ScanContract.Presenter {
    @Override
    public void recognition(Uri uri) {
        // The task throws at the first missing piece, so fail() receives one of the two messages
        // below; start() and stop() open and close the dialog around the work.
        new FastTask<ScanResult>() {
            @Override
            public ScanResult task() throws Exception {
                String path = GetPathFromUri.getPath(getContext(), uri);
                // An empty path means the URI could not be turned into a file path, so no decoding
                // is tried.
                if (Values.isEmpty(path))// 从相册选取二维码图片
                    throw error("获取图片失败！");

                String content = QRUtils.getInstance().decodeQRcode(path);// 识别二维码
                // Two decoders are tried in turn on the same file; recognition fails only when
                // both return empty.
                if (Values.isEmpty(content))
                    content = QRUtils.getInstance().decodeQRcodeByZxing(path);// Zbar没能识别出二维码，使用zxing二次识别
                if (Values.isEmpty(content))
                    throw error("未检测到二维码");

                ScanResult scanResult = new ScanResult();
                scanResult.setContent(content);
                scanResult.setType(1);
                return scanResult;
            }
        }.runIO(new FastTask.Result<ScanResult>() {
            @Override
            public void start() {
                showDialog();
            }

            @Override
            public void success(ScanResult result) {
                // A null message means success. fail() sends a null result with the exception
                // text, so the view can branch on which argument is set.
                if (isActive()) mView.recognitionResult(result, null);
            }

            @Override
            public void fail(Throwable e) {
                if (isActive()) mView.recognitionResult(null, e.getMessage());
            }

            @Override
            public void stop() {
                hideDialog();
            }
        }, mView);
    }

    @Override
    public void scanRecord(String code) {
        // The request passes through withNet and lifecycle before it is subscribed; its callbacks
        // use the same null-message-on-success rule as recognition.
        lifecycle(withNet(ApiWrapper.getInstance().scanRecord(code), this))
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<Void>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(Void value) {
                        if (isActive()) mView.scanRecord(null);
                    }

                    @Override
                    public void fail(Throwable e, String message) {
                        if (isActive()) mView.scanRecord(message);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }
}
