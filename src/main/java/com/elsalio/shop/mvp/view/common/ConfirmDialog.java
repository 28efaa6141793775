package com.elsalio.shop.mvp.view.common;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseDialog;
import com.elsalio.shop.util.Views;

/**
 * A question with a cancel and a confirm button. Either button closes it and hands the dialog's
 * tag and the choice (true for confirm) to the host's Callback (the parent fragment, else the
 * activity).
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private View mConfirm;

    public static ConfirmDialog newInstance(String title, String message, String cancelText, String confirmText, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("cancel", cancelText);
        args.putString("confirm", confirmText);
        args.putBoolean("cancelable", cancelable);
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public ConfirmDialog() {
        super(Gravity.CENTER, false, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable lets BACK close it, which reports no choice.
        setCancelable(requireArguments().getBoolean("cancelable"));
    }

    /**
     * The views are built in code (onCreateView), so there is no layout.
     */
    @Override
    public int layoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout root = PromptDialog.build(requireContext(), args.getString("title"), args.getString("message"));
        PromptDialog.button(root, args.getString("cancel"), R.color.color929292).setOnClickListener(this);
        mConfirm = PromptDialog.button(root, args.getString("confirm"), R.color.colorF65252);
        mConfirm.setOnClickListener(this);
        return root;
    }

    @Override
    public void initView(Context context, View rootView) {
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) return;
        dismissAllowingStateLoss();
        boolean confirm = v == mConfirm;
        if (getParentFragment() instanceof Callback) ((Callback) getParentFragment()).onConfirm(getTag(), confirm);
        else if (getActivity() instanceof Callback) ((Callback) getActivity()).onConfirm(getTag(), confirm);
    }

    public interface Callback {
        void onConfirm(String key, boolean confirm);
    }
}
