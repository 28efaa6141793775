/*
 * Sets the fragment_home layout on create and does nothing more, since initView is empty and
 * initPresenter returns null, leaving this screen without a presenter of its own.
 */
package com.elsalio.shop.mvp.view.gate;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sellarel.fdroid.mvp.FDPresenter;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;

public class ForgetActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_home);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected FDPresenter initPresenter() {
        return null;
    }
}
