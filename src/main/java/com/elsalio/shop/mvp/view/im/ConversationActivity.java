/*
 * Opens the conversation screen and shows its layout without a presenter. Clicks it handles are
 * filtered with Views.isFastDoubleClick, and any click that gets past the filter goes back.
 */
package com.elsalio.shop.mvp.view.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellarel.fdroid.mvp.FDPresenter;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.util.Views;

public class ConversationActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }

    @Override
    protected FDPresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
        // A click flagged as a fast repeat is dropped, so a double tap cannot trigger back
        // navigation twice.
        if (Views.isFastDoubleClick(v)) {
            return;
        }
        // Every accepted click, whatever view sent it, goes back.
        onBackPressed();
    }
}
