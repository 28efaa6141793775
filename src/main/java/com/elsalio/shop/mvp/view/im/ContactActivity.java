/*
 * Opens a screen that shows the contact layout; it sets up no presenter and no views beyond that
 * layout.
 */
package com.elsalio.shop.mvp.view.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellarel.fdroid.mvp.FDPresenter;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;

public class ContactActivity extends BaseActivity {

    /**
     * Launches with no extras, so the screen needs no input data.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    @Override
    protected FDPresenter initPresenter() {
        // Returns null because the screen has no presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }

    @Override
    protected void initView() {

    }
}
