/*
 * Settings screen with links to the user agreement, customer chat and, for logged-in users, a
 * logout button. Clicks go through one handler that ignores fast double taps.
 */
package com.elsalio.shop.mvp.view.zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.mvp.presenter.zone.SettingContract;
import com.elsalio.shop.mvp.presenter.zone.SettingPresenter;
import com.elsalio.shop.mvp.view.common.WebActivity;
import com.elsalio.shop.util.Views;

public class SettingActivity
        extends BaseActivity<SettingContract.View, SettingContract.Presenter>
        implements SettingContract.View, View.OnClickListener {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected SettingContract.Presenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.userAgreement).setOnClickListener(this);
        findViewById(R.id.customer).setOnClickListener(this);
        View logout = findViewById(R.id.logout);
        // Logout is made visible and clickable only when logged in.
        if (Master.isLogin()) {
            logout.setVisibility(View.VISIBLE);
            logout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.userAgreement:
                WebActivity.start(this, "https://www.shop.example/app/2.html");
                break;
            case R.id.customer:
                // When isUnLogin returns true, the chat page is not opened.
                if (Master.isUnLogin(this)) return;
                // The chat page receives the user id and the current chat token as query
                // parameters.
                WebActivity.start(this, String.format("https://www.shop.example/chat/#/dialogue?id=%s&token=%s", Master.uid(), Master.self().chatToken));
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    private void logout() {
        // Leaves the screen right after asking the presenter to log out, without waiting for a
        // result.
        mPresenter.logout();
        onBackPressed();
    }
}
