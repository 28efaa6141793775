package com.elsalio.shop.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Description: 基类Dialog
 * The layout is inflated, then initView (the dialog already exists) and loadData run. The window
 * has no background of its own, so the layout's root draws it.
 */
public abstract class BaseDialog extends DialogFragment {
    private final int mGravity;
    private final boolean mCancelOutside;
    private final boolean mMatchWidth;

    /**
     * @param gravity       window gravity
     * @param cancelOutside a touch outside closes the dialog
     * @param matchWidth    the window spans the screen width
     */
    public BaseDialog(int gravity, boolean cancelOutside, boolean matchWidth) {
        mGravity = gravity;
        mCancelOutside = cancelOutside;
        mMatchWidth = matchWidth;
    }

    public abstract int layoutResId();

    public abstract void initView(Context context, View rootView);

    protected void loadData(Context context) {
    }

    /**
     * Window animation style, 0 for the default.
     */
    protected int getAnim() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(requireContext(), view);
        loadData(requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        dialog.setCanceledOnTouchOutside(mCancelOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(mGravity);
        window.setLayout(mMatchWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getAnim() != 0) window.setWindowAnimations(getAnim());
    }

    public void show(FragmentManager manager) {
        show(manager, null);
    }

    /**
     * Shows the dialog unless one with this tag is already there. While the screen is stopped it is
     * added anyway, so it is there when the screen comes back.
     */
    public void showOne(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) != null) return;
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            show(manager, tag);
        }
        // Run at once, so a second call right after finds this one.
        manager.executePendingTransactions();
    }
}
