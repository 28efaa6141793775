/*
 * Pairs a company certification view with a presenter that reads the user's current status and
 * submits company details with image paths; null error messages mark success.
 */
package com.elsalio.shop.mvp.presenter.zone;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;

import java.util.List;

public interface CompanyCertContract {
    interface View extends BaseView {
        void showCertStatus(String userStatus, String errMsg);

        void submit(String errMsg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getCertStatus();

        public abstract void submit(String companyName, String creditCode, String legalPersonName, String legalPersonMobile, List<String> images);
    }
}
