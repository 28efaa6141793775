package com.sellarel.fdroid.mvp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sellarel.fdroid.utils.ActivityPageManager;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * MVP activity: creates the presenter from initPresenter() in onCreate, attaches it to this view
 * and detaches it before the DESTROY event ends its streams. It also owns the loading dialog the
 * presenter shows.
 */
public abstract class FDActivity<V extends FDView, P extends FDPresenter<V>> extends RxAppCompatActivity {
    protected P mPresenter;
    private ProgressDialog mLoadingDialog;

    /**
     * The presenter of this screen, or null for none.
     */
    protected abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPageManager.getInstance().add(this);
        mPresenter = initPresenter();
        if (mPresenter != null)
            mPresenter.attach((V) this, this, lifecycle().filter(e -> e == ActivityEvent.DESTROY));
    }

    @Override
    protected void onDestroy() {
        // Detached first, so streams ended by the DESTROY event find the presenter inactive.
        if (mPresenter != null) mPresenter.detach();
        hideLoadingDialog();
        ActivityPageManager.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * True while the screen is neither finishing nor destroyed.
     */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public void showLoadingDialog() {
        showLoadingDialog(null, true, null);
    }

    public void showLoadingDialog(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (!isActive()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(message == null ? "加载中..." : message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setOnCancelListener(listener);
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }
}
