/*
 * Opens a one-to-one chat screen for a user id passed as an intent extra. It closes early when
 * that id is empty. Dialog prompts and view clicks both lead back. On destroy it clears the
 * current single chat held in Chatting.
 */
package com.elsalio.shop.mvp.view.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellarel.fdroid.mvp.FDPresenter;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.mvp.view.common.PromptDialog;
import com.elsalio.shop.util.Chatting;
import com.elsalio.shop.util.Views;

public class SingleChatActivity extends BaseActivity implements PromptDialog.Callback, View.OnClickListener {

    /**
     * The extra key is shared by getIntent and onCreate, so both sides must use this constant.
     */
    private static final String PARAM_USER_ID = "userId";

    /**
     * Returns the intent without starting it, for callers that need to launch it themselves.
     */
    public static Intent getIntent(Context context, String userId) {
        return new Intent(context, SingleChatActivity.class).putExtra(PARAM_USER_ID, userId);
    }

    public static void start(Context context, String userId) {
        context.startActivity(getIntent(context, userId));
    }

    private String mUserId;

    @Override
    protected FDPresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is read before the layout is set, so an empty id never inflates the screen.
        mUserId = getIntent().getStringExtra(PARAM_USER_ID);
        // When finishWhenEmpty returns true, onCreate returns before setContentView and the screen
        // gets no layout.
        if (finishWhenEmpty(mUserId)) {
            return;
        }
        setContentView(R.layout.activity_single_chat);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void onPrompt(String result) {
        // The prompt result is ignored: any answer closes the screen.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the chatting single state so it no longer points at this chat once the screen is
        // gone.
        Chatting.setChattingSingle(null);
    }
}
