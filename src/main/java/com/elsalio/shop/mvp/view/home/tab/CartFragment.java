/*
 * Shopping-cart tab screen that shows the user's cart lines in a list, lets them select lines, and
 * either checks out or deletes the selected ones. A presenter loads and changes the cart, then
 * calls back into the show/delete/changeCount/buy methods. After each result the selection state,
 * buy button and total are recomputed. The row binder reports edits through CartAction and holds
 * the selection. The buy button switches between checkout and delete according to a Boolean tag
 * that the edit toggle sets.
 */
package com.elsalio.shop.mvp.view.home.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseFragment;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.GoodsCartBinder;
import com.elsalio.shop.data.doo.CartManager;
import com.elsalio.shop.data.doo.GoodsCart;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.doo.OrderDetail;
import com.elsalio.shop.mvp.presenter.home.tab.CartContract;
import com.elsalio.shop.mvp.presenter.home.tab.CartPresenter;
import com.elsalio.shop.mvp.view.home.MainAction;
import com.elsalio.shop.mvp.view.order.OrderDetailActivity;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.Refresh;

import java.util.List;

/**
 * Implements CartAction so that GoodsCartBinder can report row edits back here, and
 * OnRefreshListener so that pull-to-refresh reloads the cart.
 */
public class CartFragment extends BaseFragment<CartContract.View, CartContract.Presenter> implements CartContract.View, CartAction, View.OnClickListener, OnRefreshListener {
    private TextView mEdit;
    private TextView mSelect;
    private TextView mTotal;
    private TextView mBuy;
    private TextView mEmpty;
    private Refresh mRefresh;
    private RecyclerView mRV;
    /**
     * Host activity callbacks for status bar styling. Set only when the attached context
     * implements MainAction, and cleared in onDetach, so it may be null.
     */
    private MainAction mAction;
    /**
     * Holds the row selection state. The select-all, buy-enabled and total logic all read it.
     */
    private GoodsCartBinder mCartBinder;
    private FAdapter<GoodsCart> mAdapter;

    public static CartFragment newInstance() {
        Bundle bundle = new Bundle();
        // Supplying any arguments bundle makes initView hide the back button. This tab instance
        // therefore has no back button, while one created without arguments shows it.
        bundle.putBoolean("back", false);
        CartFragment fragment = new CartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CartContract.Presenter initPresenter() {
        return new CartPresenter();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainAction) mAction = (MainAction) context;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        View back = root.findViewById(R.id.back);
        back.setVisibility(getArguments() == null ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        Views.fitsSystemWindows(root.findViewById(R.id.title));
        mEdit = root.findViewById(R.id.edit);
        mEdit.setOnClickListener(this);
        mSelect = root.findViewById(R.id.select);
        mSelect.setOnClickListener(this);
        mTotal = root.findViewById(R.id.total);
        mTotal.setOnClickListener(this);
        mBuy = root.findViewById(R.id.buy);
        mBuy.setOnClickListener(this);
        // The tag must be a Boolean before the first click, because onClick casts it: true means
        // the button checks out, false means it deletes.
        mBuy.setTag(true);
        mEmpty = root.findViewById(R.id.empty);
        mRefresh = root.findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this);
        mRV = root.findViewById(R.id.rv);
        // Disabling the animator and fixing the size keeps the full notifyDataSetChanged reloads
        // from animating or re-measuring the list.
        mRV.setItemAnimator(null);
        mRV.setHasFixedSize(true);
        mRV.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new FAdapter<>();
        mAdapter.register(GoodsCart.class, mCartBinder = new GoodsCartBinder(this));
        mRV.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_cart;
    }

    @Override
    public void onVisible(boolean visible) {
        // mAction is null when the host is not a MainAction or after detach, so status bar styling
        // is skipped then.
        if (mAction != null) {
            mAction.setStatusBarColor(Color.WHITE);
            mAction.toggleStatusMode(true);
        }
        // Reloads on every visibility callback, whether the tab is being shown or hidden.
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while logged out.
        if (Master.isUnLogin(requireContext())) return;
        // Select-all runs before the double-click guard, so rapid taps on it are not filtered. Its
        // id has no case below, so the switch does nothing for it.
        if (v == mSelect) selectAll();
        else if (Views.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.edit:
                if (!mEdit.isSelected()) editMode();
                else displayMode();
                break;
            case R.id.buy:
                // Tag true (display mode) checks out the selection. Tag false (edit mode) deletes
                // it.
                if ((boolean) mBuy.getTag()) checkout();
                else delete();
                break;
            case R.id.back:
                requireActivity().onBackPressed();
                break;
        }
    }

    /**
     * 结算购物车列表
     */
    private void checkout() {
        mPresenter.buy();
    }

    /*************非结算模式***********/
    //点击删除
    private void delete() {
        mPresenter.deleteSelect();
    }

    /**
     * 全选/全不选
     */
    private void selectAll() {
        // Flips from the select-all view's current state. The binder then reports back through
        // onSelectChange, which sets mSelect from isAllSelect.
        mCartBinder.selectAll(!mSelect.isSelected());
    }

    /**
     * 正常显示
     */
    private void displayMode() {
        // Restores checkout mode. The total reappears only if something is selected, for example 0
        // selected keeps it hidden.
        mEdit.setSelected(false);
        mEdit.setText("编辑");
        mBuy.setText("结算");
        mBuy.setTag(true);
        Views.visibility(mTotal, mCartBinder.getSelectCount() > 0);
    }

    /**
     * 编辑模式
     */
    private void editMode() {
        mEdit.setSelected(true);
        mEdit.setText("完成");
        mBuy.setText("删除");
        mBuy.setTag(false);
        mTotal.setVisibility(View.GONE);
    }

    @Override
    public void showGoodsCarts(List<GoodsCart> goodsCarts, String errorMsg) {
        // The refresh spinner is stopped before the error check, so a failed load does not leave
        // it running.
        mRefresh.finishRefreshOrLoading();
        if (showError(errorMsg)) return;
        if (goodsCarts.isEmpty()) {
            Views.visible(mEmpty);
            // An empty cart hides the list and every control that acts on a selection, leaving
            // only the empty view.
            Views.gone(mRV, mEdit, mSelect, mTotal);
        } else {
            Views.visible(mRV, mEdit, mSelect, mTotal);
            Views.gone(mEmpty);
            mAdapter.setList(goodsCarts);
            mAdapter.notifyDataSetChanged();
        }
        // Recomputes the select-all state, buy enabled state and total for the newly loaded list,
        // including the empty case.
        update();
    }

    @Override
    public void deleteSelect(String errorMsg) {
        if (showError(errorMsg)) return;
        // After a successful delete the screen leaves edit mode and reloads the cart from the
        // presenter.
        displayMode();
        refresh();
    }

    @Override
    public void changeCount(String errorMsg) {
        if (showError(errorMsg)) return;
        // A count change only affects the price, so just the total is recomputed without reloading
        // the list.
        calcTotalPrice();
    }

    @Override
    public void buy(OrderDetail orderDetail, String errorMsg) {
        if (showError(errorMsg)) return;
        OrderDetailActivity.start(requireContext(), orderDetail);
        // Reloads the cart after opening the order screen, because checked-out lines may have left
        // it.
        refresh();
    }

    @Override
    public void onCountChange(GoodsCart goodsCart, int count) {
        mPresenter.changeCount(goodsCart, count);
    }

    @Override
    public void onSelectChange() {
        mSelect.setSelected(mCartBinder.isAllSelect());
        // Buy (checkout or delete) is enabled only while at least one line is selected.
        mBuy.setEnabled(mCartBinder.getSelectCount() > 0);
        calcTotalPrice();
    }

    private void calcTotalPrice() {
        Views.visibility(mTotal, mCartBinder.getSelectCount() > 0);
        // The price text comes from the shared CartManager instance, not from the binder. Only the
        // visibility depends on the binder's selection count.
        mTotal.setText(CartManager.instance.getTotalPrice());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAction = null;
    }

    /**
     * Public entry point for other screens to force a cart reload.
     */
    public void onSelfStatusChange() {
        refresh();
    }

    private void update() {
        onSelectChange();
    }

    private void refresh() {
        mPresenter.getGoodsCarts();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }
}
