package com.sellarel.fdroid.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.sellarel.fdroid.config.FDConfig;
import com.sellarel.fdroid.utils.L;
import com.sellarel.fdroid.utils.NetworkUtil;

import java.net.ConnectException;

import io.reactivex.Observable;

/**
 * Presenter base. The host (FDActivity/FDFragment) attaches its view on create and detaches it on
 * destroy; mView is only to be touched while isActive().
 */
public class FDPresenter<V extends FDView> {

    /**
     * Told when withNet finds no network.
     */
    public interface OnWithoutNetwork {
        void withoutNetwork(Object params);
    }

    protected V mView;
    private Activity mActivity;
    private Observable<?> mDestroy;

    void attach(V view, Activity activity, Observable<?> destroy) {
        mView = view;
        mActivity = activity;
        mDestroy = destroy;
        try {
            onInit(true);
        } catch (Exception e) {
            L.e("onInit", e);
        }
    }

    void detach() {
        onDetach();
        mView = null;
    }

    /**
     * Called once the view is attached, from the host's onCreate.
     */
    @Nullable
    protected Object onInit(boolean onCreate) throws Exception {
        return null;
    }

    /**
     * Called when the view goes away; afterwards isActive() is false.
     */
    protected void onDetach() {
    }

    public boolean isActive() {
        return mView != null;
    }

    protected Context getContext() {
        return mActivity;
    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected FDActivity<?, ?> requireActivity() {
        if (mActivity instanceof FDActivity) return (FDActivity<?, ?>) mActivity;
        throw new IllegalStateException("presenter not attached to an FDActivity");
    }

    /**
     * Ends the stream (it completes) when the view is destroyed.
     */
    protected <T> Observable<T> lifecycle(Observable<T> source) {
        return mDestroy == null ? source : source.takeUntil(mDestroy);
    }

    protected <T> Observable<T> withNet(Observable<T> source) {
        return withNet(source, null);
    }

    /**
     * Checks the network on subscription. Without one the callback is told and the stream fails as
     * a connection failure, so the subscriber's fail and stop run.
     */
    protected <T> Observable<T> withNet(Observable<T> source, OnWithoutNetwork callback) {
        return Observable.defer(() -> {
            if (NetworkUtil.isConnectingToInternet(mActivity)) return source;
            if (callback != null) callback.withoutNetwork(null);
            return Observable.error(new ConnectException(FDConfig.INFO_CONNECT_EXCEPTION));
        });
    }

    protected void showDialog() {
        showDialog(null);
    }

    protected void showDialog(String message) {
        showDialog(message, true, null);
    }

    protected void showDialog(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (isActive() && mActivity instanceof FDActivity)
            ((FDActivity<?, ?>) mActivity).showLoadingDialog(message, cancelable, listener);
    }

    protected void hideDialog() {
        if (mActivity instanceof FDActivity) ((FDActivity<?, ?>) mActivity).hideLoadingDialog();
    }
}
