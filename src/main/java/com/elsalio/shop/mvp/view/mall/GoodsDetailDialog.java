/*
 * A bottom-sheet dialog where the user picks a product spec and a quantity. On attach it finds its
 * GoodsDetailAction host, trying the parent fragment first and then the activity. loadData reads
 * the host's detail and any earlier choice. The count is kept between 0 and the chosen spec's
 * stock, and the discount tier matching the count is shown. Buying reports the argument type, the
 * spec and the count to the host, then dismisses.
 */
package com.elsalio.shop.mvp.view.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseDialog;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.GoodsSpecBinder;
import com.elsalio.shop.data.doo.GoodsDetail;
import com.elsalio.shop.data.doo.GoodsSpec;
import com.elsalio.shop.util.Values;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.PriceView;

import java.util.Locale;
import java.util.Objects;

public class GoodsDetailDialog extends BaseDialog implements View.OnClickListener, GoodsSpecBinder.Callback {

    private static final String PARAM_TYPE = "type";

    /**
     * The type travels in the arguments and is read back in buy() to tell the host which action
     * was confirmed.
     */
    public static GoodsDetailDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE, type);
        GoodsDetailDialog fragment = new GoodsDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView mImage;
    private TextView mName;
    private TextView mPrice;
    private PriceView mSecondPrice;
    private TextView mStore;
    private TextView mCount;
    private TextView mBuy;
    private TextView mDiscount;
    private TextView mPrivilege;
    private RecyclerView mRV;
    private GoodsDetailAction mAction;
    private FAdapter<GoodsSpec> mAdapter;
    private GoodsSpecBinder mSpecBinder;
    private GoodsDetail mGoodsDetail;
    private Integer mSelectCount;

    public GoodsDetailDialog() {
        super(Gravity.BOTTOM, true, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields such as mSelectCount are not saved in the Bundle, so a recreated dialog closes
        // itself instead of showing without its host data.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is resolved once, preferring a parent fragment over the activity. If neither
        // implements the interface, mAction stays null and buy() only dismisses.
        if (mAction == null) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof GoodsDetailAction) {
                mAction = (GoodsDetailAction) parentFragment;
            } else if (context instanceof GoodsDetailAction) {
                mAction = (GoodsDetailAction) context;
            }
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.dialog_goods_detail;
    }

    @Override
    public void initView(Context context, View view) {
        view.findViewById(R.id.close).setOnClickListener(this);
        mImage = view.findViewById(R.id.image);
        mName = view.findViewById(R.id.name);
        mPrice = view.findViewById(R.id.price);
        mSecondPrice = view.findViewById(R.id.secondPrice);
        mStore = view.findViewById(R.id.store);
        mCount = view.findViewById(R.id.count);
        view.findViewById(R.id.del).setOnClickListener(this);
        view.findViewById(R.id.add).setOnClickListener(this);
        mBuy = view.findViewById(R.id.buy);
        mBuy.setOnClickListener(this);
        mDiscount = view.findViewById(R.id.discount);
        mPrivilege = view.findViewById(R.id.privilege);
        mRV = view.findViewById(R.id.rv);
        mRV.setItemAnimator(null);
        mRV.setHasFixedSize(true);
        mRV.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new FAdapter<>();
        mAdapter.register(GoodsSpec.class, mSpecBinder = new GoodsSpecBinder(this));
        mRV.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Minus and plus run before the repeat-click filter, so every fast tap counts. The count
        // never drops below 0.
        if (v.getId() == R.id.del) {  // 减
            mSelectCount = Math.max(0, mSelectCount - 1);
            refreshCount();
        } else if (v.getId() == R.id.add) {   // 加
            // Plus works only when the selected spec has stock, and caps the count at that stock.
            // With stock 3 and count 3, tapping plus leaves the count at 3.
            if (mSpecBinder.getSelect().count > 0) {
                mSelectCount = Math.min(mSpecBinder.getSelect().count, mSelectCount + 1);
                refreshCount();
            }
        } else if (Views.isFastDoubleClick(v)) {
            return;
        } else if (v.getId() == R.id.buy) { // 购买
            buy();
        } else {
            // Any other click, which here is the close button, dismisses without reporting a
            // choice to the host.
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected void loadData(Context context) {
        mGoodsDetail = mAction.getGoodsDetail();
        Glide.with(context).load(mGoodsDetail.image).into(mImage);
        mName.setText(mGoodsDetail.name);

        // 初始化规格
        GoodsSpec select = mAction.getSelectSpec();
        // A previous choice restores the host's spec and count, which confirmSpec always sets
        // together.
        if (select != null) {
            mSelectCount = mAction.getSelectCount();
        } else {
            // The fallback takes the first spec with count min(stock, 1): stock 5 gives 1, stock 0
            // gives 0, and 0 leaves buy disabled.
            select = mGoodsDetail.specs.get(0);
            mSelectCount = Math.min(select.count, 1);
        }

        // 根据类型设置显示
        if (mGoodsDetail.isActivity()) {
            mSecondPrice.setFrontText("原价:");
            mSecondPrice.setDiscount(true);
        } else {
            mSecondPrice.setFrontText("会员:");
            Views.drawableLeft(mSecondPrice, R.drawable.icon_vip_price);
        }
        if (Values.noEmpty(mGoodsDetail.discountInfo)) {
            mPrivilege.setVisibility(View.VISIBLE);
            mPrivilege.setText(mGoodsDetail.discountInfo);
        }
        if (mGoodsDetail.discounts != null) {
            mDiscount.setVisibility(View.VISIBLE);
        }
        // updateSpec runs before initSelect, so the count is clamped to the starting spec's stock
        // before the list is drawn.
        updateSpec(select);
        mSpecBinder.initSelect(select);
        mAdapter.setList(mGoodsDetail.specs);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing mAction on destroy stops the dialog from holding a reference to its host.
        mAction = null;
    }

    @Override
    protected int getAnim() {
        return R.style.WindowAnimation_TopBottom;
    }

    @Override
    public void onSelectGoodsSpec(GoodsSpec goodsSpec) {
        updateSpec(goodsSpec);
        mSpecBinder.setSelect(goodsSpec);
    }

    private void updateSpec(GoodsSpec goodsSpec) {
        // The count is clamped to the new spec's stock: count 5, switched to a spec with stock 2,
        // becomes 2.
        mSelectCount = Math.min(mSelectCount, goodsSpec.count);
        refreshCount();
        mPrice.setText(goodsSpec.price);
        mSecondPrice.setText(goodsSpec.secondPrice);
        mStore.setText(String.format(Locale.CHINA, "（库存：%d）", goodsSpec.count));
    }

    private void refreshCount() {
        mCount.setText(String.valueOf(mSelectCount));
        // Buy is enabled only when at least one item is selected.
        mBuy.setEnabled(mSelectCount > 0);
        // 更新优惠折扣提示
        if (mGoodsDetail.discounts != null) {
            for (GoodsDetail.Discount discount : mGoodsDetail.discounts) {
                // Each tier excludes startCount and includes endCount: a tier from 1 to 3 matches
                // counts 2 and 3 but not 1. The first matching tier wins, and if none match, the
                // discount text stays as it was.
                if (mSelectCount > discount.startCount && mSelectCount <= discount.endCount) {
                    String s = String.format(Locale.CHINA, "（当前折扣%s折）", discount.equity);
                    // The span runs from index 5 to length minus 2, which colors only the equity
                    // value. For equity "8.5", the text is 10 characters long and the span covers
                    // indices 5 to 7.
                    Views.foregroundColor(mDiscount, s, ContextCompat.getColor(requireContext(), R.color.colorF65252), 5, s.length() - 2);
                    break;
                }
            }
        }
    }

    private void buy() {
        if (mAction != null) {
            GoodsSpec goodsSpec = mSpecBinder.getSelect();
            // newInstance always sets arguments; requireNonNull throws if the dialog was created
            // any other way.
            mAction.confirmSpec(Objects.requireNonNull(getArguments()).getInt(PARAM_TYPE), goodsSpec, mSelectCount);
        }
        // The dialog dismisses even when there is no host to report to.
        dismissAllowingStateLoss();
    }
}
