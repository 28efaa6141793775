/*
 * Shows one paged list of orders for the order type passed to newInstance and forwards taps on its
 * cards. Each refresh resets mPage to 0 and asks the presenter for page mPage + 1, load-more asks
 * for the next page, and showOrders passes results to DataNotifyHelper, whose return value becomes
 * the new mPage. The list refreshes each time it becomes visible and after a successful cancel; it
 * also refreshes when the host reports an order update while it is hidden. Opening an order goes
 * to the parent fragment or host activity found in onAttach.
 */
package com.elsalio.shop.mvp.view.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.loading.Loading;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseFragment;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.OrderFootBinder;
import com.elsalio.shop.data.binder.OrderGoodsCardBinder;
import com.elsalio.shop.data.binder.OrderHeadBinder;
import com.elsalio.shop.data.doo.OrderCard;
import com.elsalio.shop.data.doo.OrderGoodsCard;
import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.vo.OrderFootVo;
import com.elsalio.shop.data.vo.OrderHeadVo;
import com.elsalio.shop.mvp.presenter.order.OrderListContract;
import com.elsalio.shop.mvp.presenter.order.OrderListPresenter;
import com.elsalio.shop.util.DataNotifyHelper;
import com.elsalio.shop.widget.Refresh;
import com.elsalio.shop.widget.StatusView;

import java.util.List;
import java.util.Objects;

public class OrderListFragment extends BaseFragment<OrderListContract.View, OrderListContract.Presenter>
        implements OrderListContract.View, OrderListAction, OnRefreshListener, OnLoadMoreListener {
    private static final String ORDER_TYPE = "order_type";

    /**
     * The parent fragment takes priority over the host activity; if neither implements
     * OrderAction, this stays null.
     */
    private OrderAction mAction;

    /**
     * Order type read from the arguments and sent with every page request.
     */
    private int mOrderListType;

    private Refresh mRefresh;
    private RecyclerView mRV;
    private FAdapter<Vo> mAdapter;
    private Loading.Status mGloading;

    /**
     * Last page loaded; while it is 0, the next request is for page 1.
     */
    private int mPage;

    public static OrderListFragment newInstance(int orderType) {
        Bundle args = new Bundle();
        args.putInt(ORDER_TYPE, orderType);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull fails at once when the fragment was created without the newInstance
        // arguments.
        mOrderListType = Objects.requireNonNull(getArguments()).getInt(ORDER_TYPE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(mAction == null) {
            Fragment parentFragment = getParentFragment();
            if(parentFragment instanceof OrderAction) mAction = (OrderAction) parentFragment;
            else if(context instanceof OrderAction) mAction = (OrderAction) context;
        }
    }

    @Override
    public OrderListContract.Presenter initPresenter() {
        return new OrderListPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {

        mRefresh = view.findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // Retry calls load() directly with the current mPage, so after a failed first refresh it
        // requests page 1 again.
        mGloading = Loading.getDefault().into((ViewGroup) mRefresh.getParent()).withRetry(() -> this.load());
        mGloading.withData(new StatusView.StatusData(R.drawable.icon_order_empty, "您还没有任何订单"));

        mRV = view.findViewById(R.id.rv);
        mRV.setItemAnimator(null);
        mRV.setHasFixedSize(true);
        mRV.setLayoutManager(new LinearLayoutManager(requireContext()));

        mAdapter = new FAdapter<>();
        mAdapter.register(OrderHeadVo.class, new OrderHeadBinder(this));
        mAdapter.register(OrderGoodsCard.class, new OrderGoodsCardBinder(this));
        mAdapter.register(OrderFootVo.class, new OrderFootBinder(this));

        mRV.setAdapter(mAdapter);
    }

    @Override
    public void onVisible(boolean visible) {
        if (visible) onRefresh(mRefresh);
    }

    @Override
    public void showOrders(List<Vo> valueObjects, String message) {
        // Ends the pull or load-more indicator on success and on error alike.
        mRefresh.finishRefreshOrLoading();
        if (showError(message)) {
            // On error the rows already loaded stay; the failure view only replaces an empty list.
            if (mAdapter.isEmpty()) mGloading.showLoadFailed();
        } else {
            // DataNotifyHelper places the page into the adapter and returns the page number to
            // store.
            mPage = DataNotifyHelper.notify(mRV, mAdapter, mPage, valueObjects, 0, mRefresh, mGloading, null);
        }
    }

    @Override
    public void cancel(String message) {
        if (showError(message)) return;
        // After a successful cancel the whole list reloads through the refresh layout, so the card
        // shows its new state.
        refresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The full-screen loading view appears only when there is nothing to show; otherwise the
        // pull indicator is enough.
        if (mAdapter.isEmpty()) mGloading.showLoading();
        mPage = 0;
        load();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        load();
    }

    private void load() {
        mPresenter.getOrders(mOrderListType, mPage + 1);
    }

    @Override
    public void openOrder(OrderCard orderCard) {
        // Relies on mAction having been found in onAttach.
        mAction.openOrder(orderCard);
    }

    @Override
    public void openLogistics(OrderCard orderCard) {
        // Logistics opens directly from this fragment rather than going through mAction.
        LogisticsActivity.start(requireContext(), orderCard.id);
    }

    @Override
    public void cancelOrder(OrderCard orderCard) {
        mPresenter.cancel(orderCard.id);
    }

    void onOrderUpdate(String orderId) {
        // Without a presenter nothing reloads here. onVisible refreshes anyway once the list is
        // shown, and the shown tab's onVisible does when the screen comes back: a second reload
        // at once would list page 1 twice.
        if (mPresenter != null && !getUserVisibleHint()) refresh();
    }

    private void refresh() {
        mRefresh.autoRefresh();
    }
}
