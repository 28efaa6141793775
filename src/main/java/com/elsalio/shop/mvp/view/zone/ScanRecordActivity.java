/*
 * Shows a paged list of scan records and a total count. onCreate sets the layout, shows the full
 * loading state and starts the first load through onLoadMore. Each load asks the presenter for
 * page mPage. showScanRecords ends the indicator, then either shows a failure state when nothing
 * is loaded yet or lets DataNotifyHelper update the list and return the next page. The loading
 * view's retry and pull-up load-more both go through load.
 */
package com.elsalio.shop.mvp.view.zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.loading.Loading;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.ScanRecordBinder;
import com.elsalio.shop.data.vo.ScanRecordVo;
import com.elsalio.shop.mvp.presenter.zone.ScanRecordContract;
import com.elsalio.shop.mvp.presenter.zone.ScanRecordPresenter;
import com.elsalio.shop.util.DataNotifyHelper;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.Refresh;

import java.util.List;

public class ScanRecordActivity
        extends BaseActivity<ScanRecordContract.View, ScanRecordContract.Presenter>
        implements ScanRecordContract.View, View.OnClickListener, OnLoadMoreListener {
    private Refresh mRefresh;
    private Loading.Status mGloading;
    private RecyclerView mRV;
    private FAdapter<ScanRecordVo> mAdapter;
    /**
     * Page requested next, replaced by DataNotifyHelper's return after each successful response.
     */
    private int mPage;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScanRecordActivity.class));
    }

    @Override
    protected ScanRecordContract.Presenter initPresenter() {
        return new ScanRecordPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_record);
        // Relies on initView having run by now, since mGloading and mRefresh are assigned there.
        mGloading.showLoading();
        onLoadMore(mRefresh);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mRefresh = findViewById(R.id.refresh);
        mRefresh.setOnLoadMoreListener(this);
        // The overlay sits in the refresh layout's parent, and retry reloads the current page.
        mGloading = Loading.getDefault().into((ViewGroup) mRefresh.getParent())
                .withRetry(this::load);
        // setup rv
        mRV = findViewById(R.id.rv);
        mRV.setItemAnimator(null);
        mRV.setHasFixedSize(true);
        mRV.setLayoutManager(new LinearLayoutManager(this));
        // setup adapter
        mAdapter = new FAdapter<>();
        mAdapter.register(ScanRecordVo.class, new ScanRecordBinder());
        mRV.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) return;
        onBackPressed();
    }

    @Override
    public void showTotal(int total) {
        // Looked up on each call rather than cached in a field.
        TextView count = findViewById(R.id.count);
        count.setText(String.valueOf(total));
    }

    @Override
    public void showScanRecords(List<ScanRecordVo> list, String msg) {
        mRefresh.finishRefreshOrLoading();
        // On error the full failure state appears only when no rows exist; rows already loaded
        // stay visible.
        if (showError(msg)) {
            if (mAdapter.isEmpty()) mGloading.showLoadFailed();
        } else mPage = DataNotifyHelper.notify(mRV, mAdapter, mPage, list, 0, mRefresh, mGloading, null);
    }

    @Override
    public void onLoadMore(RefreshLayout refresh) {
        load();
    }

    private void load() {
        mPresenter.getScanRecords(mPage);
    }
}
