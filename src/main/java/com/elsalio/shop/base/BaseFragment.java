package com.elsalio.shop.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.sellarel.fdroid.mvp.FDFragment;
import com.sellarel.fdroid.mvp.FDPresenter;
import com.sellarel.fdroid.utils.T;

/**
 * Description: 基类Fragment
 * The layout from getLayoutRes() is inflated and its root handed to initView. After that,
 * onVisible reports every change of visibility: the first show, hide/show in a transaction, the
 * user-visible hint of a pager page, and the screen being covered (onPause) and shown again.
 */
public abstract class BaseFragment<V extends BaseView, P extends FDPresenter<V>> extends FDFragment<V, P> {
    private static final int REQUEST_PERMISSION = 0x70;
    private boolean mViewReady;
    private boolean mVisible;
    private String mPermissionTitle, mPermissionMessage, mPermissionKey;
    private boolean mPermissionCancelable;

    protected abstract int getLayoutRes();

    protected abstract void initView(View root, Bundle savedInstanceState);

    /**
     * Called with true when the fragment becomes visible and false when it is hidden.
     */
    public void onVisible(boolean visible) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        mViewReady = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A covered screen is not visible, so the next onResume reports visible again.
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden && getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchVisible(isVisibleToUser && !isHidden());
    }

    @Override
    public void onDestroyView() {
        mViewReady = false;
        mVisible = false;
        super.onDestroyView();
    }

    private void dispatchVisible(boolean visible) {
        if (!mViewReady || visible == mVisible) return;
        mVisible = visible;
        onVisible(visible);
    }

    public boolean showError(String message) {
        if (message == null) return false;
        T.showS(requireContext(), message);
        return true;
    }

    public void showSuccess(String message) {
        T.showS(requireContext(), message);
    }

    /**
     * Asks for the permissions; once all are granted grantedPermission(key) is called. When one is
     * refused, title and message are shown with a way to the system settings.
     *
     * @param cancelable whether that notice can be dismissed by BACK or a touch outside
     */
    public void requestPermission(String title, String message, String key, boolean cancelable, String... permissions) {
        mPermissionTitle = title;
        mPermissionMessage = message;
        mPermissionKey = key;
        mPermissionCancelable = cancelable;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_PERMISSION);
                return;
            }
        }
        grantedPermission(key);
    }

    /**
     * All permissions asked for with this key are granted.
     */
    public void grantedPermission(String key) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(mPermissionTitle)
                        .setMessage(mPermissionMessage)
                        .setCancelable(mPermissionCancelable)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", (dialog, which) -> startActivity(
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", requireContext().getPackageName(), null))))
                        .show();
                return;
            }
        }
        grantedPermission(mPermissionKey);
    }
}
