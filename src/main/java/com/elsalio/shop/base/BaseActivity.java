package com.elsalio.shop.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.sellarel.fdroid.mvp.FDActivity;
import com.sellarel.fdroid.mvp.FDPresenter;
import com.sellarel.fdroid.utils.T;

/**
 * Description: 基类Activity
 * The presenter is created and attached by FDActivity's onCreate. The status bar fields, set by a
 * screen before super.onCreate, are applied here; a colour that is not opaque lays the content out
 * under the status bar for the whole life of the screen.
 */
public abstract class BaseActivity<V extends BaseView, P extends FDPresenter<V>> extends FDActivity<V, P> {
    protected int statusBarColor = Color.WHITE;
    protected boolean statusBarDarkMode = true;
    private boolean mUnderStatusBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnderStatusBar = Color.alpha(statusBarColor) != 0xFF;
        setStatusBarColor(statusBarColor);
    }

    /**
     * Binds the views of the layout just set; called by setContentView.
     */
    protected abstract void initView();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    /**
     * Same, on a window background of this colour.
     */
    public void setContentView(int layoutResID, int color) {
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        setContentView(layoutResID);
    }

    public void setStatusBarColor(int color) {
        statusBarColor = color;
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        toggleStatusMode(statusBarDarkMode);
    }

    /**
     * @param dark dark status bar icons (for a light background)
     */
    public void toggleStatusMode(boolean dark) {
        statusBarDarkMode = dark;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mUnderStatusBar) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (dark) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Shows the message and returns true; returns false when there is none.
     */
    public boolean showError(String message) {
        if (message == null) return false;
        T.showS(this, message);
        return true;
    }

    public void showSuccess(String message) {
        T.showS(this, message);
    }

    /**
     * Finishes the screen when the value is missing, and then returns true.
     */
    public boolean finishWhenEmpty(String value) {
        if (!TextUtils.isEmpty(value)) return false;
        finish();
        return true;
    }
}
