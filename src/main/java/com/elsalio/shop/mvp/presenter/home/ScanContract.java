/*
 * Pairs a view and a presenter for QR codes: one decodes a code from a chosen image, the other
 * submits a scanned code. In ScanPresenter each view callback gets a null message on success and
 * an error message on failure.
 */
package com.elsalio.shop.mvp.presenter.home;

import android.net.Uri;

import cn.bertsir.zbar.Qr.ScanResult;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;

public interface ScanContract {
    interface View extends BaseView {
        /**
         * 做第三方二维码识别
         *
         * @param result
         * @param message
         */
        void recognitionResult(ScanResult result, String message);

        /**
         * 扫描二维码
         *
         * @param message
         */
        void scanRecord(String message);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 做第三方二维码识别
         *
         * @param uri 二维码图片
         */
        public abstract void recognition(Uri uri);

        /**
         * 扫描二维码
         */
        public abstract void scanRecord(String code);
    }
}
