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
                // The token and the check are read before Master.onLogout, which ends the login the
                // check asks for, so the server is still told with this token.
                final String token = Master.self().token;
                final boolean check = ApiTools.check();
                Master.onLogout();
                if (check)
                    ApiWrapper.getInstance().logout(token);
                return Ignore.instance;
            }
        }.runIO();
    }
}
