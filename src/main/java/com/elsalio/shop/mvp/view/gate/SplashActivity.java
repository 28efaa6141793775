/*
 * Launch screen that asks SplashPresenter to start with WAIT_TIME and then waits for its start
 * callback. An error is shown with T.showL and the screen finishes. A NORMAL mode goes to
 * MainActivity, detouring through WelcomeActivity first when the "welcome" preference key is
 * missing.
 */
package com.elsalio.shop.mvp.view.gate;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sellarel.fdroid.utils.SP;
import com.sellarel.fdroid.utils.T;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.doo.StartMode;
import com.elsalio.shop.mvp.presenter.gate.SplashContract;
import com.elsalio.shop.mvp.presenter.gate.SplashPresenter;
import com.elsalio.shop.mvp.view.common.WelcomeActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;

public class SplashActivity extends BaseActivity<SplashContract.View, SplashContract.Presenter>
        implements SplashContract.View {
    /**
     * Passed straight to the presenter's start, which decides how it is used.
     */
    public static final int WAIT_TIME = 500;
    private static final int REQ_WELCOME = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        mPresenter.start(WAIT_TIME);
    }

    @Override
    public SplashPresenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void start(StartMode mode, String error) {
        if (error != null) {
            T.showL(this, error);
            finish();
            return;
        }
        // Only NORMAL moves on; FAIL shows its info and stays on the splash, and any other mode
        // does nothing.
        switch (mode.mode) {
            case StartMode.NORMAL:
                // Only the key's presence is checked, not its value.
                if (SP.contains("welcome")) {
                    into();
                } else {
                    WelcomeActivity.start(this, REQ_WELCOME);
                }
                break;
            case StartMode.FAIL:
                T.showL(this, mode.info);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the welcome screen, including a cancel, leads on to main.
        if (requestCode == REQ_WELCOME) {
            into();
        }
    }

    private void into() {
        MainActivity.start(this);
        // Finishing keeps the splash out of the back stack behind main.
        finish();
    }

    @Override
    protected void initView() {

    }
}
