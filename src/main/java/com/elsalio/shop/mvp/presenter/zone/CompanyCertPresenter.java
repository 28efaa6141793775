/*
 * Reads the user status after a profile refresh, and submits company certification by compressing
 * each image to a file, uploading the files with the details and recording a new local status.
 * Both jobs run as FastTask background tasks whose subscriber shows a dialog at start and hides it
 * at stop, reporting to the view only while isActive holds.
 */
package com.elsalio.shop.mvp.presenter.zone;

import com.sellarel.fdroid.bean.Ignore;
import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.sellarel.fdroid.utils.FastTask;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompanyCertPresenter extends CompanyCertContract.Presenter {
    @Override
    public void getCertStatus() {
        new FastTask<String>() {
            @Override
            public String task() throws Exception {
                // The profile is refreshed synchronously first, so the status read on the next
                // line reflects that refresh rather than what was stored before.
                Master.refreshProfileSync();
                return Master.self().userStatus;
            }
        }.runIO(ApiWrapper.getInstance().subscriber(new ApiFinish<String>() {
            @Override
            public void start() {
                showDialog();
            }

            @Override
            public void success(String userStatus) {
                if (isActive())
                    mView.showCertStatus(userStatus, null);
            }

            @Override
            public void fail(Throwable e, String msg) {
                if (isActive())
                    mView.showCertStatus(null, msg);
            }

            @Override
            public void stop() {
                hideDialog();
            }
        }));
    }

    @Override
    public void submit(String companyName, String creditCode, String legalPersonName, String legalPersonMobile, List<String> images) {
        new FastTask<Ignore>() {
            @Override
            public Ignore task() throws Exception {
                List<File> files = new ArrayList<>();
                // Images are compressed one at a time; the first failed result throws and ends the
                // task before any upload is made.
                for (String image : images) {
                    FileResult result = Tiny.getInstance().source(image).asFile().compressSync();
                    if (!result.success)
                        throw new Exception(result.throwable);
                    files.add(new File(result.outfile));
                }
                // The upload runs only after every image compressed, and it sends the compressed
                // output files instead of the original paths.
                ApiWrapper.getInstance().companyCert(companyName, creditCode,
                        legalPersonName, legalPersonMobile, files);
                // Once the upload returns, the local status is set to "3" and saved, so a later
                // read of Master.self() sees it without a refresh.
                Master.self().userStatus = "3";
                Master.self().save();
                return Ignore.instance;
            }
        }.runIO(ApiWrapper.getInstance().subscriber(new ApiFinish<Ignore>() {
            @Override
            public void start() {
                showDialog("", false, null);
            }

            @Override
            public void success(Ignore ignore) {
                if (isActive())
                    mView.submit(null);
            }

            @Override
            public void fail(Throwable e, String msg) {
                if (isActive())
                    mView.submit(msg);
            }

            @Override
            public void stop() {
                hideDialog();
            }
        }));
    }
}
