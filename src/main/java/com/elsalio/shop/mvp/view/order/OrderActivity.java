/*
 * Hosts a four-tab order list in which each tab is an OrderListFragment built from an integer
 * order type, paged by a ViewPager and labelled by a MagicIndicator navigator. onCreate builds the
 * tab table and maps the launch type to a starting tab, and initView wires the adapter, navigator,
 * indicator and pager together. Opening an order launches the detail screen for a result. When
 * that result returns OK, every tab fragment present is told which order id changed.
 */
package com.elsalio.shop.mvp.view.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.adapter.FragmentWrapper;
import com.elsalio.shop.data.adapter.FragmentWrapperStateAdapter;
import com.elsalio.shop.data.doo.OrderCard;
import com.elsalio.shop.mvp.presenter.order.OrderContract;
import com.elsalio.shop.mvp.presenter.order.OrderPresenter;
import com.elsalio.shop.util.ScreenUtils;
import com.elsalio.shop.util.Views;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 订单列表
 */
public class OrderActivity extends BaseActivity<OrderContract.View, OrderContract.Presenter>
        implements OrderContract.View, OrderAction, View.OnClickListener {

    private static final String PARAM_ORDER_TYPE = "order_type";
    /**
     * Tags the detail screen launch so onActivityResult can recognise its result.
     */
    private static final int REQ_ORDER_DETAIL = 10;

    public static void start(Context context, int orderType) {
        context.startActivity(new Intent(context, OrderActivity.class)
                .putExtra(PARAM_ORDER_TYPE, orderType));
    }

    /**
     * Tab table shared by the pager adapter, the navigator and the result handling. Its order
     * fixes tab positions: index 0 holds type 4, followed by types 1, 2 and 3.
     */
    private List<FragmentWrapper<Integer>> mFragmentWrappers;
    private FragmentWrapperStateAdapter<Integer> mAdapter;
    private CommonNavigator mCommonNavigator;
    private ViewPager mVP;
    private MagicIndicator mIndicator;
    /**
     * Tab position to open first, set from the launch type in onCreate.
     */
    private int mIndex = 0;

    @Override
    protected OrderContract.Presenter initPresenter() {
        return new OrderPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentWrappers = new ArrayList<>(4);
        mFragmentWrappers.add(new FragmentWrapper<>(4, "全部"));
        mFragmentWrappers.add(new FragmentWrapper<>(1, "待付款"));
        mFragmentWrappers.add(new FragmentWrapper<>(2, "进行中"));
        mFragmentWrappers.add(new FragmentWrapper<>(3, "已完成"));
        // The launch type maps to a tab position. For example, type 2 selects index 2, and type 4
        // or the default selects index 0. Any other value matches no case and leaves mIndex at 0.
        int type = getIntent().getIntExtra(PARAM_ORDER_TYPE, 4);
        switch (type) {
            case 1:
                // 待付款
                mIndex = 1;
                break;
            case 2:
                // 进行中
                mIndex = 2;
                break;
            case 3:
                // 已完成
                mIndex = 3;
                break;
            case 4:
                // 全部
                mIndex = 0;
                break;
        }
        setContentView(R.layout.activity_order);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mAdapter = new FragmentWrapperStateAdapter<Integer>(getSupportFragmentManager(), mFragmentWrappers) {

            @Override
            public Fragment getFragment(Integer wrapper) {
                // The wrapper's Integer payload is the order type, so each fragment is created for
                // its own type.
                return OrderListFragment.newInstance(wrapper);
            }
        };
        mCommonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the navigator width instead of letting them
        // scroll.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mFragmentWrappers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FragmentWrapper wrapper = mFragmentWrappers.get(index);
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(wrapper.title);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(getApplication(), R.color.black));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(getApplication(), R.color.colorF65252));
                // Tapping a title switches the pager to that tab. ViewPagerHelper then feeds the
                // page change back to the indicator.
                colorTransitionPagerTitleView.setOnClickListener(v -> mVP.setCurrentItem(index));
                colorTransitionPagerTitleView.setTextSize(14);
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, 12dp converted to
                // pixels, rather than at the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(ScreenUtils.dp3);
                indicator.setLineWidth(ScreenUtils.dp2px(12));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getApplication(), R.color.colorF65252));
                return indicator;
            }
        });
        mVP = findViewById(R.id.vp);
        // A limit of 4 keeps all four tab pages alive, so switching tabs does not destroy their
        // fragments.
        mVP.setOffscreenPageLimit(4);
        if (mIndex > 0) {
            try {
                // Writing ViewPager's private mRestoredCurItem before setAdapter makes the pager
                // open on mIndex when the adapter is attached, instead of showing page 0. If
                // reflection throws, the catch swallows it and the pager starts at page 0.
                Field field = ViewPager.class.getDeclaredField("mRestoredCurItem");
                field.setAccessible(true);
                field.set(mVP, mIndex);
                // The posted task runs later, after mIndicator has been assigned below and the
                // adapter is set. It then moves the indicator to the page the pager actually
                // shows.
                mVP.post(() -> {
                    mIndicator.onPageSelected(mVP.getCurrentItem());
                    mIndicator.getNavigator().notifyDataSetChanged();
                });
            } catch (Exception e) {
            }
        }
        mIndicator = findViewById(R.id.indicator);
        mIndicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mIndicator, mVP);
        // The adapter is set last so that the reflected start item and the bound indicator are
        // already in place when pages are created.
        mVP.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        if (Views.isFastDoubleClick(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void openOrder(OrderCard order) {
        // Launched for a result so that a changed order can be pushed to the lists on return.
        OrderDetailActivity.start(this, order.id, REQ_ORDER_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_ORDER_DETAIL:
                    // A null data Intent carries no order id, so no list is updated.
                    if (data != null) {
                        // Any tab may list the changed order, so each wrapper whose fragment field
                        // holds an OrderListFragment is notified, and the others are skipped.
                        for (FragmentWrapper<Integer> wrapper : mFragmentWrappers) {
                            if (wrapper.fragment instanceof OrderListFragment) {
                                ((OrderListFragment) wrapper.fragment).onOrderUpdate(data.getStringExtra(OrderDetailActivity.RESULT_ORDER_ID));
                            }
                        }
                    }
                    break;
            }
        }
    }
}
