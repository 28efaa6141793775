package com.elsalio.shop.mvp.presenter.zone;

import com.sellarel.fdroid.bean.Ignore;
import com.sellarel.fdroid.utils.FastTask;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.mvp.model.api.ApiTools;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

public class SettingPresenter extends SettingContract.Presenter {
    @Override
    public void logout() {
        new FastTask<Ignore>() {
            @Override
            public Ignore task() throws Exception {
                // The token is read before Master.onLogout so the server logout can still use it.
                // That call is skipped when ApiTools.check returns false.
                final String token = Master.self().token;
                Master.onLogout();
                if (ApiTools.check())
                    ApiWrapper.getInstance().logout(token);
                return Ignore.instance;
            }
        }.runIO();
    }
}
