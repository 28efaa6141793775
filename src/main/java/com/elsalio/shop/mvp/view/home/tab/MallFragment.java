/*
 * Shows the shop's goods list as a two-column grid, filtered by a keyword and by brand, type and
 * spec choices picked in a drop-down panel. The presenter delivers the filter tables through
 * showMallFilter and pages of goods through showGoods. The filter handlers narrow the other two
 * choice lists, then join the selections into mValue. load sends mValue, or mInitValue (set from
 * the search screen) when mValue is null, together with the next page number. Goods are only
 * requested when refresh is called, when the list is scrolled for more, or when the fragment
 * becomes visible, so mPage and the keyword fields must be set before refresh runs.
 */
package com.elsalio.shop.mvp.view.home.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.loading.Loading;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseFragment;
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
import com.elsalio.shop.mvp.view.home.MainAction;
import com.elsalio.shop.mvp.view.home.SearchActivity;
import com.elsalio.shop.mvp.view.mall.MallAction;
import com.elsalio.shop.util.DataNotifyHelper;
import com.elsalio.shop.util.ScreenUtils;
import com.elsalio.shop.util.Values;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.Refresh;
import com.elsalio.shop.widget.SpaceWipeView;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFragment<MallContract.View, MallContract.Presenter>
		implements MallContract.View, View.OnClickListener,
		MallAction, SpaceWipeView.OnStateChangeListener, OnRefreshListener, OnLoadMoreListener {

	private static final int REQ_SEARCH = 10;

	/**
	 * The non-null arguments this bundle supplies make initView hide the back button; a fragment
	 * built without arguments keeps it visible.
	 */
	public static MallFragment newInstance() {
		Bundle arguments = new Bundle();
		arguments.putBoolean("back", false);

		MallFragment fragment = new MallFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	private MainAction mAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with an empty keyword, which load sends until a search result or filter replaces
		// it.
		mInitValue = "";
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof MainAction)
			mAction = (MainAction)context;
	}

	@Override
	public MallContract.Presenter initPresenter() {
		return new MallPresenter();
	}

	private View mClean;
	private Refresh mRefresh;
	private RecyclerView mRV;
	private FAdapter<MallGoodsVo> mAdapter;
	private Loading.Status mGloading;

	/**
	 * Back the filter panel's list for each tab; handlers clear and refill them in place, so the
	 * adapter, once pointed at one, sees new contents after notifyDataSetChanged.
	 */
	private List<FilterBrand> mFilterBrands = new ArrayList<>();
	private List<FilterType> mFilterTypes = new ArrayList<>();
	private List<FilterSpec> mFilterSpecs = new ArrayList<>();

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_mall;
	}

	@Override
	protected void initView(View root, Bundle savedInstanceState) {
		View back = root.findViewById(R.id.back);
		back.setOnClickListener(this);

		View search = root.findViewById(R.id.search);
		search.setOnClickListener(this);

		if (getArguments() == null) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams)search.getLayoutParams()).leftMargin = ScreenUtils.dp15;

			Views.fitsSystemWindows(root.findViewById(R.id.bg));
			Views.fitsSystemWindows(back);
			Views.fitsSystemWindows(search);
		}

		Views.fitsSystemWindows(root.findViewById(R.id.title));

		mClean = root.findViewById(R.id.clean);
		mClean.setOnClickListener(this);

		mRefresh = root.findViewById(R.id.refresh);
		mRefresh.setOnRefreshListener(this);
		mRefresh.setOnLoadMoreListener(this);

		// The loading/error overlay sits in the refresh layout's parent, and its retry button runs
		// load again with the current page and keyword.
		mGloading = Loading.getDefault().into((ViewGroup) mRefresh.getParent())
				.withRetry(() -> load());

		mRV = root.findViewById(R.id.rv);
		mRV.setItemAnimator(null);
		mRV.setHasFixedSize(true);
		mRV.setLayoutManager(new GridLayoutManager(requireContext(), 2));

		mAdapter = new FAdapter<>();
		mAdapter.register(MallGoodsVo.class, new MallGoodsBinder());
		mRV.setAdapter(mAdapter);

		ViewGroup filter1 = root.findViewById(R.id.filter1);
		filter1.setOnClickListener(this);

		mFilterBrand = (TextView) filter1.getChildAt(0);

		ViewGroup filter2 = root.findViewById(R.id.filter2);
		filter2.setOnClickListener(this);

		mFilterType = (TextView) filter2.getChildAt(0);

		ViewGroup filter3 = root.findViewById(R.id.filter3);
		filter3.setOnClickListener(this);

		mFilterSpec = (TextView) filter3.getChildAt(0);

		mSpaceWipeView = root.findViewById(R.id.spaceWipe);
		mSpaceWipeView.setStateChangeListener(this);

		mFilterRV = (RecyclerView) mSpaceWipeView.getSpaceView();
		// The tag records which filter tab fills the panel: 0 for none, 1 for brand, 2 for type, 3
		// for spec.
		mFilterRV.setTag(0);
		mFilterRV.setItemAnimator(null);
		mFilterRV.setHasFixedSize(true);

		mFilterAdapter = new FAdapter<>();
		mFilterAdapter.register(FilterBrand.class, mBrandBinder = new FilterBrandBinder(this));
		mFilterAdapter.register(FilterType.class, mTypeBinder = new FilterTypeBinder(this));
		mFilterAdapter.register(FilterSpec.class, mSpecBinder = new FilterSpecBinder(this));

		GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
		// Brands take one of three columns, so three fit on a row, while each type or spec entry
		// spans the whole row.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				Class<? extends Vo> cls = mFilterAdapter.get(position).getClass();
				if (cls.equals(FilterBrand.class)) return 1;
				return 3;
			}
		});
		mFilterRV.setLayoutManager(layoutManager);
		mFilterRV.setAdapter(mFilterAdapter);
	}


	@Override
	public void onVisible(boolean visible) {
		// The status bar is set white with dark icons on every visibility change, including on
		// hide.
		if (mAction != null) {
			mAction.setStatusBarColor(Color.WHITE);
			mAction.toggleStatusMode(true);
		}

		if (visible) {
			// Each time the tab becomes visible it refetches the filter tables and requests page
			// mPage + 1.
			mPresenter.getFilter();
			load();
		}
	}

	@Override
	public void onClick(View view) {
		if (Views.isFastDoubleClick(view)) return;

		switch (view.getId()) {
			case R.id.back:
				requireActivity().onBackPressed();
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

			case R.id.search:
				SearchActivity.start(this, REQ_SEARCH);
				break;
		}
	}

	/**
	 * Disables the clear button, drops all three selections and restores the default labels. It
	 * rebuilds the full filter lists from mMallFilter, so showMallFilter must already have run.
	 * Clearing mValue makes load fall back to mInitValue. If the panel is open, the reload waits
	 * until it has closed.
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

	/**
	 * Tapping the tab that is already open closes the panel; otherwise the tab is highlighted and
	 * the panel is refilled with brands and shown. filterType and filterSpec follow the same steps
	 * with their own tag and list.
	 */
	private void filterBrand() {
		if (1 == (int)mFilterRV.getTag()) {
			mSpaceWipeView.hide();
		} else {
			mFilterRV.setTag(1);

			mFilterBrand.setSelected(true);
			mFilterType.setSelected(false);
			mFilterSpec.setSelected(false);

			mFilterAdapter.setListObject(mFilterBrands);
			mFilterAdapter.notifyDataSetChanged();
			mSpaceWipeView.show();
		}
	}

	private void filterType() {
		if (2 == (int)mFilterRV.getTag()) {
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
		if (3 == (int)mFilterRV.getTag()) {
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

	// 筛选框收起时，把 tag 改回 0
	@Override
	public void onStateChange(boolean show) {
		// Resetting the tag lets the next tap on any tab open the panel again.
		if (!show) {
			mFilterRV.setTag(0);

			mFilterBrand.setSelected(false);
			mFilterType.setSelected(false);
			mFilterSpec.setSelected(false);
		}
	}

	@Override
	public void onSelectBrand(FilterBrand filterBrand) {
		if (!mBrandBinder.isSelect(filterBrand)) {
			mClean.setEnabled(true);

			mFilterBrand.setText(filterBrand.name);
			mBrandBinder.setSelect(filterBrand);

			// A brand missing from brandMaps leaves the type and spec lists as they were.
			GoodsTypeDto typeDto = mMallFilter.brandMaps.get(filterBrand.name);
			if (typeDto != null) {
				mFilterTypes.clear();
				String[] types = typeDto.supportType.split(",");
				for (String type : types)
					mFilterTypes.add(new FilterType(type));

				mFilterSpecs.clear();
				String[] specs = typeDto.supportStandard.split(",");
				for (String spec : specs)
					mFilterSpecs.add(new FilterSpec(spec));
			}

			mSpaceWipeView.hide(() -> searchFilter());
		} else {
			mSpaceWipeView.hide();
		}
	}

	@Override
	public void onSelectType(FilterType filterType) {
		// Mirrors onSelectBrand, but a chosen type narrows the brand and spec lists through
		// typeMaps.
		if (!mTypeBinder.isSelect(filterType)) {
			mClean.setEnabled(true);

			mFilterType.setText(filterType.name);
			mTypeBinder.setSelect(filterType);

			GoodsTypeDto typeDto = mMallFilter.typeMaps.get(filterType.name);
			if (typeDto != null) {
				mFilterBrands.clear();
				String[] brands = typeDto.supportBrand.split(",");
				for (String brand : brands)
					mFilterBrands.add(new FilterBrand(brand));

				mFilterSpecs.clear();
				String[] specs = typeDto.supportStandard.split(",");
				for (String spec : specs)
					mFilterSpecs.add(new FilterSpec(spec));
			}

			mSpaceWipeView.hide(() -> searchFilter());
		} else {
			mSpaceWipeView.hide();
		}
	}

	@Override
	public void onSelectSpec(FilterSpec filterSpec) {
		// Mirrors onSelectBrand, but a chosen spec narrows the brand and type lists through
		// specMaps.
		if (!mSpecBinder.isSelect(filterSpec)) {
			mClean.setEnabled(true);

			mFilterSpec.setText(filterSpec.name);
			mSpecBinder.setSelect(filterSpec);

			GoodsTypeDto typeDto = mMallFilter.specMaps.get(filterSpec.name);
			if (typeDto != null) {
				mFilterBrands.clear();
				String[] brands = typeDto.supportBrand.split(",");
				for (String brand : brands)
					mFilterBrands.add(new FilterBrand(brand));

				mFilterTypes.clear();
				String[] types = typeDto.supportType.split(",");
				for (String type : types)
					mFilterTypes.add(new FilterType(type));
			}

			mSpaceWipeView.hide(() -> searchFilter());
		} else {
			mSpaceWipeView.hide();
		}
	}

	@Override
	public void showMallFilter(MallFilter mallFilter, String err) {
		// On error the previous filter table and lists are kept.
		if (showError(err)) return;

		mMallFilter = mallFilter;

		updateMallFilter();
	}

	@Override
	public void showGoods(List<MallGoodsVo> goods, String err) {
		// The spinner is stopped first, so it also ends when the request fails.
		mRefresh.finishRefreshOrLoading();

		if (showError(err)) {
			// The full-screen failure view appears only when nothing is listed yet; goods already
			// on screen stay.
			if (mAdapter.isEmpty()) mGloading.showLoadFailed();
			return;
		}

		// The helper returns the page number to keep, and the next load requests one past it.
		mPage = DataNotifyHelper.notify(mRV, mAdapter, mPage, goods, 0, mRefresh, mGloading, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK && requestCode == REQ_SEARCH) {
			if (data != null) {
				// The search keyword becomes the base query and any filter query is dropped, so
				// the reload uses it.
				mInitValue = Values.ifEmpty(data.getStringExtra(SearchActivity.RESULT_VALUE));
				mValue = null;

				refresh();
			}
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		if (mAdapter.isEmpty()) mGloading.showLoading();
		// With mPage 0, load requests page 1.
		mPage = 0;
		load();
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		load();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mAction = null;
	}

	private int mPage;
	private String mInitValue;
	private String mValue;

	private TextView mFilterBrand;
	private TextView mFilterType;
	private TextView mFilterSpec;

	private SpaceWipeView mSpaceWipeView;
	private RecyclerView mFilterRV;
	private FAdapter<Vo> mFilterAdapter;
	private FilterBrandBinder mBrandBinder;
	private FilterTypeBinder mTypeBinder;
	private FilterSpecBinder mSpecBinder;

	private MallFilter mMallFilter;

	private void load() {
		// The filter query takes priority: with mValue "X/Y" and mInitValue "phone", page "X/Y" is
		// requested.
		mPresenter.getGoods(mValue == null ? mInitValue : mValue, mPage + 1);
	}

	private void searchFilter() {
		// Joins the selected brand, type and spec in that order, each followed by '/', then drops
		// the final '/'. With only a brand A and a spec S selected, the result is "A/S".
		StringBuilder builder = new StringBuilder();
		if (mBrandBinder.getSelect() != null) {
			builder.append(mBrandBinder.getSelect());
			builder.append('/');
		}
		if (mTypeBinder.getSelect() != null) {
			builder.append(mTypeBinder.getSelect());
			builder.append('/');
		}
		if (mSpecBinder.getSelect() != null) {
			builder.append(mSpecBinder.getSelect());
			builder.append('/');
		}

		if (builder.length() > 0) builder.delete(builder.length() - 1, builder.length());

		mValue = builder.toString();

		refresh();
	}

	private void updateMallFilter() {
		// Fills each list with every key of its table, in the map's iteration order, undoing any
		// narrowing done by a selection.
		mFilterBrands.clear();
		for (String brand : mMallFilter.brandMaps.keySet())
			mFilterBrands.add(new FilterBrand(brand));

		mFilterTypes.clear();
		for (String type : mMallFilter.typeMaps.keySet())
			mFilterTypes.add(new FilterType(type));

		mFilterSpecs.clear();
		for (String spec : mMallFilter.specMaps.keySet())
			mFilterSpecs.add(new FilterSpec(spec));
	}

	private void refresh() {
		// Starts the refresh layout's auto refresh, which reaches onRefresh through the listener
		// set in initView; onRefresh resets the page and loads.
		mRefresh.autoRefresh();
	}
}
