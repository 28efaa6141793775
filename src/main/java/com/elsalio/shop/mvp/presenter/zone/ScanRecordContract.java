/*
 * Pairs a scan record view, which gets a total count and a page of records, with a presenter that
 * loads records by page index.
 */
package com.elsalio.shop.mvp.presenter.zone;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.vo.ScanRecordVo;

import java.util.List;

public interface ScanRecordContract {
    interface View extends BaseView {
        void showTotal(int total);

        void showScanRecords(List<ScanRecordVo> records, String errMsg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getScanRecords(int pageIndex);
    }
}
