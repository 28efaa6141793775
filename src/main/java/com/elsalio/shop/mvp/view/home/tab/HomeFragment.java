/*
 * Home tab screen that shows a mixed feed (search bar, banners, sections, hot searches, titles,
 * promotion goods) in one grid list, plus chat and scan buttons. A presenter supplies the feed and
 * an unread chat count. Each item class is drawn by its registered binder and sized by a span
 * lookup. A loading overlay covers the list only while it has no content. Clicks are filtered by
 * login and debounce checks, and scanning waits on a permission grant routed back through
 * grantedPermission.
 */
package com.elsalio.shop.mvp.view.home.tab;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.loading.Loading;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseFragment;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.HomeBannerBinder;
import com.elsalio.shop.data.binder.HomeHotSearchBinder;
import com.elsalio.shop.data.binder.HomePromotionGoodsBinder;
import com.elsalio.shop.data.binder.HomeSearchBinder;
import com.elsalio.shop.data.binder.HomeSectionBinder;
import com.elsalio.shop.data.binder.HomeTitleBinder;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.vo.HomeBannerVo;
import com.elsalio.shop.data.vo.HomeHotSearchVo;
import com.elsalio.shop.data.vo.HomePromotionGoodsVo;
import com.elsalio.shop.data.vo.HomeSearchVo;
import com.elsalio.shop.data.vo.HomeSectionVo;
import com.elsalio.shop.data.vo.HomeTitleVo;
import com.elsalio.shop.mvp.presenter.home.tab.HomeContract;
import com.elsalio.shop.mvp.presenter.home.tab.HomePresenter;
import com.elsalio.shop.mvp.view.common.WebActivity;
import com.elsalio.shop.mvp.view.home.MainAction;
import com.elsalio.shop.mvp.view.home.ScanActivity;
import com.elsalio.shop.mvp.view.home.SearchActivity;
import com.elsalio.shop.util.DataNotifyHelper;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.Refresh;

import java.util.List;

public class HomeFragment extends BaseFragment<HomeContract.View, HomeContract.Presenter> implements HomeContract.View, View.OnClickListener, HomeAction, OnRefreshListener {
    private TextView mUnreadCount;
    private Refresh mRefresh;
    private Loading.Status mGloading;
    private RecyclerView mRV;
    private MainAction mAction;
    private FAdapter<Vo> mAdapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public HomeContract.Presenter initPresenter() {
        return new HomePresenter();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainAction) mAction = (MainAction) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread chat badge is refreshed on every resume, separately from the feed reload.
        mPresenter.refreshImUnread();
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        mUnreadCount = root.findViewById(R.id.unreadCount);
        root.findViewById(R.id.im).setOnClickListener(this);
        root.findViewById(R.id.scan).setOnClickListener(this);
        mRefresh = root.findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this);
        // The loading/failure overlay is inserted into the refresh layout's parent with the same
        // layout params, and its retry action reloads the feed.
        mGloading = Loading.getDefault().into((ViewGroup) mRefresh.getParent(), mRefresh.getLayoutParams()).withRetry(this::refresh);
        mRV = root.findViewById(R.id.rv);
        mRV.setItemAnimator(null);
        // The span lookup reads mAdapter, which is assigned just below. This works because the
        // lookup is only queried during layout, after the adapter is set.
        mRV.setLayoutManager(getLayoutManager());
        mAdapter = new FAdapter<>();
        // Each item class maps to its binder. The search and section binders receive this fragment
        // for callbacks such as onSearch.
        mAdapter.register(HomeSearchVo.class, new HomeSearchBinder(this));
        mAdapter.register(HomeBannerVo.class, new HomeBannerBinder());
        mAdapter.register(HomeSectionVo.class, new HomeSectionBinder(this));
        mAdapter.register(HomeHotSearchVo.class, new HomeHotSearchBinder());
        mAdapter.register(HomeTitleVo.class, new HomeTitleBinder());
        mAdapter.register(HomePromotionGoodsVo.class, new HomePromotionGoodsBinder());
        mRV.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void onVisible(boolean visible) {
        if (mAction != null) {
            mAction.setStatusBarColor(Color.WHITE);
            mAction.toggleStatusMode(true);
        }
        // Status bar styling is applied on every call, but the feed reloads only when the tab
        // becomes visible.
        if (visible) refresh();
    }

    private GridLayoutManager getLayoutManager() {
        // A row has 4 spans: a section takes 4/4 = 1 (four per row), promotion goods take 4/2 = 2
        // (two per row), and every other item takes all 4 (full width).
        final int spanCount = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Vo vo = mAdapter.get(position);
                Class<? extends Vo> aClass = vo.getClass();
                if (aClass.equals(HomeSectionVo.class)) {
                    return spanCount / 4;
                } else if (aClass.equals(HomePromotionGoodsVo.class)) {
                    return spanCount / 2;
                }
                return spanCount / 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onClick(View v) {
        // Both the double-click filter and the login check must pass before any button acts.
        if (Views.isFastDoubleClick(v) || Master.isUnLogin(requireContext())) return;
        switch (v.getId()) {
            case R.id.im:
                // The chat page URL carries the current user's id and chat token as query values.
                String url = String.format("https://www.shop.example/chat/#/dialogue?id=%s&token=%s", Master.uid(), Master.self().chatToken);
                WebActivity.start(requireContext(), url);
                break;
            case R.id.scan: // 扫一扫
                // The "scan" key comes back to grantedPermission once camera and storage access
                // are granted.
                requestPermission("需要相机权限", "扫码需要相机和存储权限，您可在系统设置中开启。", "scan", false,
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * 权限允许回调
     *
     * @param key scan;
     */
    @Override
    public void grantedPermission(String key) {
        // Only the "scan" key is handled. Other keys do nothing.
        if ("scan".equals(key)) ScanActivity.start(requireContext());
    }

    @Override
    public void showHomeData(List<Vo> valueObjects, String errorMsg) {
        mRefresh.finishRefreshOrLoading();
        if (showError(errorMsg)) {
            // On an error the failure overlay appears only when there is no content yet, so a
            // failed refresh keeps previously shown items.
            if (mAdapter.isEmpty()) mGloading.showLoadFailed();
        } else DataNotifyHelper.notify(mRV, mAdapter, 0, valueObjects, 0, mRefresh, mGloading, null);
    }

    @Override
    public void showImUnreadCount(int unreadCount) {
        // Counts of zero or below hide the badge instead of showing a number.
        if (unreadCount > 0) {
            Views.visible(mUnreadCount);
            mUnreadCount.setText(String.valueOf(unreadCount));
        } else Views.gone(mUnreadCount);
    }

    @Override
    public void onSearch() {
        // 搜索
        SearchActivity.start(requireContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAction = null;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    private void refresh() {
        // The full-screen loading state appears only for an empty list, so a pull-to-refresh over
        // existing items does not blank them.
        if (mAdapter.isEmpty()) mGloading.showLoading();
        mPresenter.getHomeData();
    }

}
