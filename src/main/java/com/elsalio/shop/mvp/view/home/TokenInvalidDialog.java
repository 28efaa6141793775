/*
 * Modal prompt whose only action, the OK button, opens LoginActivity and then dismisses the
 * dialog; a key listener swallows the back key.
 */
package com.elsalio.shop.mvp.view.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseDialog;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.util.Views;

public class TokenInvalidDialog extends BaseDialog implements View.OnClickListener {

    public static TokenInvalidDialog newInstance() {
        return new TokenInvalidDialog();
    }

    public TokenInvalidDialog() {
        super(Gravity.CENTER_HORIZONTAL, false, false);
    }

    @Override
    public void initView(Context context, View rootView) {
        View ok = rootView.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        Dialog dialog = getDialog();
        // Returning true for KEYCODE_BACK consumes that key, so back never cancels the dialog;
        // other keys fall through with false.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK);
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) return;
        int id = v.getId();
        if (id == R.id.ok) {
            LoginActivity.start(requireContext());
            // Login is started first, and dismissAllowingStateLoss closes the dialog even if the
            // host state was already saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.dialog_token_invalid;
    }
}
