/*
 * Lists mall goods in a two-column grid with pull-to-refresh and paging, and lets the user narrow
 * them by brand, type or spec through a sliding filter panel. On create it asks the presenter for
 * the filter table and the first page, and the presenter answers through showMallFilter and
 * showGoods. The three filter lists are built from the MallFilter maps. Picking a value narrows
 * the other two lists to what its entry supports, and the chosen values are then joined into a
 * query kept in mValue. Query changes go through refresh, and load prefers mValue over the search
 * text kept in mInitValue.
 */
package com.elsalio.shop.mvp.view.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.loading.Loading;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.FilterBrandBinder;
import com.elsalio.shop.data.binder.FilterSpecBinder;
import com.elsalio.shop.data.binder.FilterTypeBinder;
import com.elsalio.shop.data.binder.MallGoodsBinder;
import com.elsalio.shop.data.doo.FilterBrand;
import com.elsalio.shop.data.doo.FilterSpec;
import com.elsalio.shop.data.doo.FilterType;
import com.elsalio.shop.data.doo.MallFilter;
import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.dto.GoodsTypeDto;
import com.elsalio.shop.data.vo.MallGoodsVo;
import com.elsalio.shop.mvp.presenter.mall.MallContract;
import com.elsalio.shop.mvp.presenter.mall.MallPresenter;
import com.elsalio.shop.mvp.view.home.SearchActivity;
import com.elsalio.shop.util.DataNotifyHelper;
import com.elsalio.shop.util.Values;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.Refresh;
import com.elsalio.shop.widget.SpaceWipeView;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity<MallContract.View, MallContract.Presenter>
        implements MallContract.View, View.OnClickListener, MallAction,
        SpaceWipeView.OnStateChangeListener,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra key for the initial query text, read by parseValue on create and on a new
     * intent.
     */
    private static final String PARAM_VALUE = "value";

    /**
     * Request code passed to SearchActivity.start and matched in onActivityResult.
     */
    private static final int REQ_SEARCH = 10;

    /**
     * value may be null; parseValue passes whatever arrives through Values.ifEmpty.
     */
    public static void start(@NonNull Context context,@Nullable String value) {
        context.startActivity(new Intent(context, MallActivity.class)
                .putExtra(PARAM_VALUE, value));
    }

    @Override
    protected MallContract.Presenter initPresenter() {
        return new MallPresenter();
    }

    /**
     * Last page loaded: load asks for mPage + 1, onRefresh resets it to 0, and showGoods stores
     * what DataNotifyHelper.notify returns.
     */
    private int mPage;
    /**
     * Query built from the selected filters; while null, load falls back to mInitValue.
     */
    private String mValue;
    /**
     * Query text from the launching intent or from the search screen's result.
     */
    private String mInitValue;
    private Loading.Status mGloading;
    private Refresh mRefresh;
    private RecyclerView mRV;
    private FAdapter<MallGoodsVo> mAdapter;
    private TextView mFilterBrand, mFilterType, mFilterSpec;
    private SpaceWipeView mSpaceWipeView;
    private RecyclerView mFilterRV;
    private FAdapter<Vo> mFilterAdapter;
    /**
     * Holds the brand, type and spec maps keyed by name; set only in showMallFilter and read by
     * updateMallFilter and the onSelect methods.
     */
    private MallFilter mMallFilter;
    /**
     * Items shown by the filter panel; filterBrand, filterType and filterSpec hand one of these
     * lists to the filter adapter.
     */
    private List<FilterBrand> mFilterBrands = new ArrayList<>();
    private List<FilterType> mFilterTypes = new ArrayList<>();
    private List<FilterSpec> mFilterSpecs = new ArrayList<>();
    private View mClean;
    private FilterBrandBinder mBrandBinder;
    private FilterTypeBinder mTypeBinder;
    private FilterSpecBinder mSpecBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseValue(getIntent());
        setContentView(R.layout.activity_mall);
        mPresenter.getFilter();
        load();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseValue(intent);
        refresh();
    }

    private void parseValue(Intent intent) {
        mInitValue = Values.ifEmpty(intent.getStringExtra(PARAM_VALUE));
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        mClean = findViewById(R.id.clean);
        mClean.setOnClickListener(this);
        mRefresh = findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // Failure overlay over the refresh layout's parent; retry calls load with the current
        // mPage.
        mGloading = Loading.getDefault().into((ViewGroup) mRefresh.getParent())
                .withRetry(() -> load());
        mRV = findViewById(R.id.rv);
        mRV.setItemAnimator(null);
        mRV.setHasFixedSize(true);
        mRV.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new FAdapter<>();
        mAdapter.register(MallGoodsVo.class, new MallGoodsBinder());
        mRV.setAdapter(mAdapter);

        ViewGroup filter1 = findViewById(R.id.filter1);
        filter1.setOnClickListener(this);
        mFilterBrand = (TextView) filter1.getChildAt(0);

        ViewGroup filter2 = findViewById(R.id.filter2);
        filter2.setOnClickListener(this);
        mFilterType = (TextView) filter2.getChildAt(0);

        ViewGroup filter3 = findViewById(R.id.filter3);
        filter3.setOnClickListener(this);
        mFilterSpec = (TextView) filter3.getChildAt(0);

        mSpaceWipeView = findViewById(R.id.spaceWipe);
        mSpaceWipeView.setStateChangeListener(this);
        mFilterRV = (RecyclerView) mSpaceWipeView.getSpaceView();
        // Tag records which panel is open: 0 none, 1 brand, 2 type, 3 spec; the filter methods
        // compare against it to toggle, and onStateChange resets it to 0.
        mFilterRV.setTag(0);
        mFilterRV.setItemAnimator(null);
        mFilterRV.setHasFixedSize(true);
        mFilterAdapter = new FAdapter<>();
        mFilterAdapter.register(FilterBrand.class, mBrandBinder = new FilterBrandBinder(this));
        mFilterAdapter.register(FilterType.class, mTypeBinder = new FilterTypeBinder(this));
        mFilterAdapter.register(FilterSpec.class, mSpecBinder = new FilterSpecBinder(this));
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Brand items take one of three columns, so three brands share a row, while type and spec
        // items span the whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mFilterAdapter.get(position).getClass().equals(FilterBrand.class) ? 1 : 3;
            }
        });
        mFilterRV.setLayoutManager(manager);
        mFilterRV.setAdapter(mFilterAdapter);
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                // Calls the superclass directly, skipping the override below that first closes the
                // filter panel, so this button always leaves the screen.
                super.onBackPressed();
                break;
            case R.id.search:
                SearchActivity.start(this, REQ_SEARCH);
                break;
            case R.id.clean:
                cleanFilter();
                break;
            case R.id.filter1:
                filterBrand();
                break;
            case R.id.filter2:
                filterType();
                break;
            case R.id.filter3:
                filterSpec();
                break;
        }
    }

    /**
     * Clears every selection and label, rebuilds all three lists from the full maps and drops
     * mValue, so load falls back to mInitValue; an open panel is hidden before refreshing.
     */
    private void cleanFilter() {
        mClean.setEnabled(false);
        mBrandBinder.setSelect(null);
        mTypeBinder.setSelect(null);
        mSpecBinder.setSelect(null);
        mFilterBrand.setText("品牌");
        mFilterType.setText("类型");
        mFilterSpec.setText("规格");
        updateMallFilter();
        mValue = null;
        if (mSpaceWipeView.isShowing()) {
            mSpaceWipeView.hide(() -> refresh());
        } else {
            refresh();
        }
    }

    private void filterBrand() {
        // Tapping the tab whose panel is already open closes it, and onStateChange then clears the
        // tag and highlights.
        if (1 == (int) mFilterRV.getTag()) {
            mSpaceWipeView.hide();
        } else {
            mFilterRV.setTag(1);
            mFilterBrand.setSelected(true);
            mFilterType.setSelected(false);
            mFilterSpec.setSelected(false);
            // Highlights only this tab and swaps the panel's items to the brand list before
            // showing it.
            mFilterAdapter.setListObject(mFilterBrands);
            mFilterAdapter.notifyDataSetChanged();
            mSpaceWipeView.show();
        }
    }

    private void filterType() {
        if (2 == (int) mFilterRV.getTag()) {
            mSpaceWipeView.hide();
        } else {
            mFilterRV.setTag(2);
            mFilterBrand.setSelected(false);
            mFilterType.setSelected(true);
            mFilterSpec.setSelected(false);
            mFilterAdapter.setListObject(mFilterTypes);
            mFilterAdapter.notifyDataSetChanged();
            mSpaceWipeView.show();
        }
    }

    private void filterSpec() {
        if (3 == (int) mFilterRV.getTag()) {
            mSpaceWipeView.hide();
        } else {
            mFilterRV.setTag(3);
            mFilterBrand.setSelected(false);
            mFilterType.setSelected(false);
            mFilterSpec.setSelected(true);
            mFilterAdapter.setListObject(mFilterSpecs);
            mFilterAdapter.notifyDataSetChanged();
            mSpaceWipeView.show();
        }
    }

    @Override
    public void onStateChange(boolean showing) {
        if (!showing) {
            mFilterRV.setTag(0);
            mFilterBrand.setSelected(false);
            mFilterType.setSelected(false);
            mFilterSpec.setSelected(false);
        }
    }

    @Override
    public void onSelectBrand(FilterBrand brand) {
        if (!mBrandBinder.isSelect(brand)) {
            mClean.setEnabled(true);
            mFilterBrand.setText(brand.name);
            mBrandBinder.setSelect(brand);
            GoodsTypeDto dto = mMallFilter.brandMaps.get(brand.name);
            if (null != dto) {
                mFilterTypes.clear();
                for (String type : dto.supportType.split(",")) {
                    mFilterTypes.add(new FilterType(type));
                }
                mFilterSpecs.clear();
                for (String spec : dto.supportStandard.split(",")) {
                    mFilterSpecs.add(new FilterSpec(spec));
                }
            }
            mSpaceWipeView.hide(() -> searchFilter());
        } else {
            mSpaceWipeView.hide();
        }
    }

    @Override
    public void onSelectType(FilterType type) {
        if (!mTypeBinder.isSelect(type)) {
            mClean.setEnabled(true);
            mFilterType.setText(type.name);
            mTypeBinder.setSelect(type);
            GoodsTypeDto dto = mMallFilter.typeMaps.get(type.name);
            if (null != dto) {
                mFilterBrands.clear();
                for (String brand : dto.supportBrand.split(",")) {
                    mFilterBrands.add(new FilterBrand(brand));
                }
                mFilterSpecs.clear();
                for (String spec : dto.supportStandard.split(",")) {
                    mFilterSpecs.add(new FilterSpec(spec));
                }
            }
            mSpaceWipeView.hide(() -> searchFilter());
        } else {
            mSpaceWipeView.hide();
        }
    }

    @Override
    public void onSelectSpec(FilterSpec spec) {
        if (!mSpecBinder.isSelect(spec)) {
            mClean.setEnabled(true);
            mFilterSpec.setText(spec.name);
            mSpecBinder.setSelect(spec);
            GoodsTypeDto dto = mMallFilter.specMaps.get(spec.name);
            if (null != dto) {
                mFilterBrands.clear();
                for (String brand : dto.supportBrand.split(",")) {
                    mFilterBrands.add(new FilterBrand(brand));
                }
                mFilterTypes.clear();
                for (String type : dto.supportType.split(",")) {
                    mFilterTypes.add(new FilterType(type));
                }
            }
            mSpaceWipeView.hide(() -> searchFilter());
        } else {
            mSpaceWipeView.hide();
        }
    }

    @Override
    public void showMallFilter(MallFilter mallFilter, String error) {
        // When showError reports an error, mMallFilter and the lists keep their previous contents.
        if (showError(error)) {
            return;
        }
        this.mMallFilter = mallFilter;
        updateMallFilter();
    }

    @Override
    public void showGoods(List<MallGoodsVo> list, String error) {
        // The refresh or load indicator is stopped on both outcomes. On error, the full failure
        // view appears only if nothing is listed, so loaded items stay visible.
        mRefresh.finishRefreshOrLoading();
        if (showError(error)) {
            if (mAdapter.isEmpty()) {
                mGloading.showLoadFailed();
            }
        } else {
            // DataNotifyHelper.notify fills the adapter with this page and returns the page number
            // to keep.
            mPage = DataNotifyHelper.notify(mRV, mAdapter, mPage, list, 0, mRefresh, mGloading, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result replaces mInitValue and drops mValue, so the typed text wins over the
        // filters. The binders' selections and the tab labels are left unchanged.
        if (RESULT_OK == resultCode && REQ_SEARCH == requestCode && null != data) {
            mInitValue = Values.ifEmpty(data.getStringExtra(SearchActivity.RESULT_VALUE));
            mValue = null;
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel and only leaves the screen when the panel is
        // already hidden.
        if (mSpaceWipeView.isShowing()) {
            mSpaceWipeView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The full-screen loader shows only when the list is empty; otherwise the pull indicator
        // is enough.
        if (mAdapter.isEmpty()) {
            mGloading.showLoading();
        }
        // Reset to 0 so load requests page 1.
        mPage = 0;
        load();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the next page with the same query, since mPage is unchanged.
        load();
    }

    private void load() {
        // For example, with mValue null, mInitValue "x" and mPage 2, this requests getGoods("x",
        // 3).
        mPresenter.getGoods(null == mValue ? mInitValue : mValue, mPage + 1);
    }

    private void searchFilter() {
        // Appends the string form of each selected value, in brand, type, spec order, each
        // followed by "/". If the selected brand and spec print as A and S, the query is "A/S".
        StringBuilder builder = new StringBuilder();
        if (null != mBrandBinder.getSelect()) {
            builder.append(mBrandBinder.getSelect()).append("/");
        }
        if (null != mTypeBinder.getSelect()) {
            builder.append(mTypeBinder.getSelect()).append("/");
        }
        if (null != mSpecBinder.getSelect()) {
            builder.append(mSpecBinder.getSelect()).append("/");
        }
        if (builder.length() > 0) {
            // Drops the trailing separator left by the last appended value.
            builder.delete(builder.length() - 1, builder.length());
        }
        mValue = builder.toString();
        refresh();
    }

    // 重置过滤器
    private void updateMallFilter() {
        // Refills each list with every key of its map, undoing the narrowing done by the onSelect
        // methods; item order follows each map's keySet iteration.
        mFilterBrands.clear();
        for (String brand : mMallFilter.brandMaps.keySet()) {
            mFilterBrands.add(new FilterBrand(brand));
        }
        mFilterTypes.clear();
        for (String type : mMallFilter.typeMaps.keySet()) {
            mFilterTypes.add(new FilterType(type));
        }
        mFilterSpecs.clear();
        for (String spec : mMallFilter.specMaps.keySet()) {
            mFilterSpecs.add(new FilterSpec(spec));
        }
    }

    private void refresh() {
        // Goes through the refresh layout rather than calling load directly, so the indicator
        // shows and onRefresh resets the page before loading.
        mRefresh.autoRefresh();
    }
}
