/*
 * Loads one page of scan records, twenty per page, converting each entry to a ScanRecordVo and
 * packing the total count with the list so both reach the view in one callback. No dialog is shown
 * for this request.
 */
package com.elsalio.shop.mvp.presenter.zone;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish2;
import com.sellarel.fdroid.utils.FastTask;
import com.elsalio.shop.data.dto.ScanRecordDto;
import com.elsalio.shop.data.vo.ScanRecordVo;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ScanRecordPresenter extends ScanRecordContract.Presenter {
    @Override
    public void getScanRecords(int page) {
        lifecycle(withNet(ApiWrapper.getInstance().getScanRecord(page, 20), this))
                .map(wrapper -> {
                    int totalCount = wrapper.totalCount;
                    List<ScanRecordVo> records = new ArrayList<>();
                    for (ScanRecordDto scanRecordDto : wrapper.sweepCodeList) {
                        records.add(new ScanRecordVo(scanRecordDto));
                    }
                    // The Truck carries the total count as its data and the record list as its
                    // extra, read back with getData and getDataExt in success.
                    return FastTask.Truck.success(totalCount, records);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish2<FastTask.Truck<Integer, List<ScanRecordVo>>>() {
                    @Override
                    public void success(FastTask.Truck<Integer, List<ScanRecordVo>> result) {
                        if (isActive()) {
                            // The total is shown before the records; on failure only
                            // showScanRecords is called, so whatever total the view already shows
                            // is left unchanged.
                            mView.showTotal(result.getData());
                            mView.showScanRecords(result.getDataExt(), null);
                        }
                    }

                    @Override
                    public void fail(Throwable e, String msg) {
                        if (isActive()) {
                            mView.showScanRecords(null, msg);
                        }
                    }
                }));
    }
}
