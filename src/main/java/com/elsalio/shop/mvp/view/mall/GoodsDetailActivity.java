/*
 * Shows one product, either regular goods or a special-sale item. The id comes from a deep link's
 * "id" query parameter or from intent extras. The presenter loads the detail, and the result is
 * rendered as a flexbox list of banner, detail row, spec-detail row and detail images.
 * Add-to-cart, buy and the spec row open GoodsDetailDialog, which calls back confirmSpec.
 * confirmSpec stores the chosen spec and count, then asks the presenter to add to cart or buy; the
 * outcomes return through addCart and buy.
 */
package com.elsalio.shop.mvp.view.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.fdroid.utils.T;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.GoodsActivityDetailBinder;
import com.elsalio.shop.data.binder.GoodsBannerBinder;
import com.elsalio.shop.data.binder.GoodsBinder;
import com.elsalio.shop.data.binder.GoodsImageBinder;
import com.elsalio.shop.data.binder.GoodsSpecDetailBinder;
import com.elsalio.shop.data.doo.GoodsActivityDetail;
import com.elsalio.shop.data.doo.GoodsDetail;
import com.elsalio.shop.data.doo.GoodsSpec;
import com.elsalio.shop.data.doo.GoodsSpecDetail;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.doo.OrderDetail;
import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.vo.GoodsBannerVo;
import com.elsalio.shop.data.vo.GoodsImageVo;
import com.elsalio.shop.mvp.presenter.mall.GoodsDetailContract;
import com.elsalio.shop.mvp.presenter.mall.GoodsDetailPresenter;
import com.elsalio.shop.mvp.view.common.WebActivity;
import com.elsalio.shop.mvp.view.order.OrderDetailActivity;
import com.elsalio.shop.util.Lists;
import com.elsalio.shop.util.Values;
import com.elsalio.shop.util.Views;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity<GoodsDetailContract.View, GoodsDetailContract.Presenter>
        implements GoodsDetailContract.View, GoodsDetailAction, View.OnClickListener {

    /**
     * Type 1 files the id under mGoodsId and type 2 under mActivityId. Any other value, including
     * the default 0 when the extra is absent, sets neither, so parseGoodsId finishes the screen.
     */
    private static final String PARAM_GOODS_TYPE = "goods_type";
    private static final int GOODS_TYPE_GOODS = 1;  // 商品
    private static final int GOODS_TYPE_ACTIVITY = 2;// 特卖
    private static final String PARAM_GOODS_ID = "goods_id";

    /**
     * The dialog carries this type and hands it back in confirmSpec, where it decides whether
     * confirming only records the choice, adds to cart, or buys.
     */
    private static final int TYPE_SELECT = 1;   // 选择规格
    private static final int TYPE_ADD_CART = 2; // 加入购物车
    private static final int TYPE_BUY = 3;      // 购买

    public static void startGoods(Context context, String goodsId) {
        start(context, goodsId, GOODS_TYPE_GOODS);
    }

    public static void startActivityGoods(Context context, String goodsId) {
        start(context, goodsId, GOODS_TYPE_ACTIVITY);
    }

    /**
     * A goodsType other than 1 or 2 starts a screen that finishes at once.
     */
    public static void start(Context context, String goodsId, int goodsType) {
        context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra(PARAM_GOODS_ID, goodsId).putExtra(PARAM_GOODS_TYPE, goodsType));
    }

    /**
     * Only one id source is read in parseGoodsId, and loadDetail prefers mGoodsId whenever it is
     * non-null.
     */
    private String mGoodsId;    // 普通商品
    private String mActivityId; // 特卖商品
    private FAdapter<Vo> mAdapter;
    /**
     * Only one of the two detail fields is filled. getGoodsDetail returns the regular one first,
     * so a GoodsActivityDetail is handled as a GoodsDetail.
     */
    private GoodsDetail mGoodsDetail;
    private GoodsActivityDetail mGoodsActivityDetail;
    /**
     * These stay null until the first confirmSpec; the dialog treats a null spec as "nothing
     * chosen yet".
     */
    private GoodsSpec mSelectSpec;
    private Integer mSelectCount;

    @Override
    protected GoodsDetailContract.Presenter initPresenter() {
        return new GoodsDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarDarkMode = false;
        statusBarColor = Color.parseColor("#20000000");
        super.onCreate(savedInstanceState);
        // parseGoodsId has already called finish when it returns false, so returning here skips
        // inflating the layout and loading.
        if (!parseGoodsId()) {
            return;
        }
        setContentView(R.layout.activity_goods_detail);
        loadDetail();
    }

    private boolean parseGoodsId() {
        // A deep link wins over the extras, and its id is always treated as a regular goods id,
        // never a sale id.
        if (getIntent().getData() != null) {
            mGoodsId = getIntent().getData().getQueryParameter("id");
        } else {
            switch (getIntent().getIntExtra(PARAM_GOODS_TYPE, 0)) {
                case GOODS_TYPE_GOODS:
                    mGoodsId = getIntent().getStringExtra(PARAM_GOODS_ID);
                    break;
                case GOODS_TYPE_ACTIVITY:
                    mActivityId = getIntent().getStringExtra(PARAM_GOODS_ID);
                    break;
            }
        }
        // Covers a link without "id", an unknown type extra, or an empty id extra.
        if (Values.isEmpty(mGoodsId) && Values.isEmpty(mActivityId)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void initView() {
        // The five buttons route to onClick. The adapter maps each list item class to its binder,
        // so showGoodsDetail and showGoodsActivityDetail may only add those classes.
        View back = findViewById(R.id.back);
        Views.fitsSystemWindows(back);
        back.setOnClickListener(this);
        View cart = findViewById(R.id.cart);
        Views.fitsSystemWindows(cart);
        cart.setOnClickListener(this);
        findViewById(R.id.customer).setOnClickListener(this);
        findViewById(R.id.addCart).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.rv);
        // With no item animator, the notifyItemRangeChanged in confirmSpec redraws rows without a
        // change animation.
        rv.setItemAnimator(null);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new FlexboxLayoutManager(this));
        mAdapter = new FAdapter<>();
        mAdapter.register(GoodsBannerVo.class, new GoodsBannerBinder());
        mAdapter.register(GoodsDetail.class, new GoodsBinder(this));
        mAdapter.register(GoodsActivityDetail.class, new GoodsActivityDetailBinder(this));
        mAdapter.register(GoodsSpecDetail.class, new GoodsSpecDetailBinder(this));
        mAdapter.register(GoodsImageVo.class, new GoodsImageBinder());
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // The repeat-click filter runs before every button, back included.
        if (Views.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.back) {
            onBackPressed();
            return;
        }
        // Every button except back needs a logged-in user and a loaded detail; otherwise the click
        // does nothing here, which also protects selectSpec from a null detail.
        if (Master.isLogin(this) && getGoodsDetail() != null) {
            switch (v.getId()) {
                case R.id.addCart:
                    selectSpec(TYPE_ADD_CART);
                    break;
                case R.id.buy:
                    selectSpec(TYPE_BUY);
                    break;
                case R.id.cart:
                    CartActivity.start(this);
                    break;
                case R.id.customer:
                    GoodsDetail goodsDetail = getGoodsDetail();
                    // The chat page opens only when the detail has a serviceId. Its address is
                    // built from the user's uid, their chat token and that serviceId.
                    if (Values.noEmpty(goodsDetail.serviceId)) {
                        WebActivity.start(this, String.format("https://www.shop-chat.example/chat/#/singlechat?id=%s&token=%s&toid=%s", Master.uid(), Master.self().chatToken, goodsDetail.serviceId));
                    }
                    break;
            }
        }
    }

    @Override
    public void showGoodsDetail(GoodsDetail data, String error) {
        // When showError reports an error, nothing is stored and the list is left as it was.
        if (showError(error)) {
            return;
        }
        mGoodsDetail = data;
        // The order matters: position 0 is the banner, 1 is the detail, 2 is the spec detail, and
        // the images follow. confirmSpec refreshes positions 1 and 2 by index.
        List<Vo> list = new ArrayList<>();
        list.add(new GoodsBannerVo(mGoodsDetail.images));
        list.add(mGoodsDetail);
        list.add(mGoodsDetail.specDetail);
        list.addAll(GoodsImageVo.create(mGoodsDetail.detailImage));
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGoodsActivityDetail(GoodsActivityDetail data, String error) {
        if (showError(error)) {
            return;
        }
        // mGoodsDetail stays null on this path, so getGoodsDetail returns this sale detail, and
        // the list keeps the same four-part order.
        mGoodsActivityDetail = data;
        List<Vo> list = new ArrayList<>();
        list.add(new GoodsBannerVo(mGoodsActivityDetail.images));
        list.add(mGoodsActivityDetail);
        list.add(mGoodsActivityDetail.specDetail);
        list.addAll(GoodsImageVo.create(mGoodsActivityDetail.detailImage));
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addCart(String error) {
        if (showError(error)) {
            return;
        }
        showSuccess("成功加入购物车");
    }

    @Override
    public void buy(OrderDetail orderDetail, String error) {
        if (showError(error)) {
            return;
        }
        // A successful buy opens the order detail screen with the order the presenter returned.
        OrderDetailActivity.start(this, orderDetail);
    }

    private void loadDetail() {
        // parseGoodsId lets through only one id source, so when mGoodsId is null the sale id is
        // the one to load.
        if (mGoodsId != null) {
            mPresenter.loadGoodsDetail(mGoodsId);
        } else {
            mPresenter.loadGoodsActivityDetail(mActivityId);
        }
    }

    @Override
    public void openDialog() {
        // TYPE_SELECT makes confirming in the dialog only record the spec and count, with no cart
        // or buy request.
        selectSpec(TYPE_SELECT);
    }

    private void selectSpec(int type) {
        // The dialog falls back to specs.get(0) when nothing is chosen yet, so it opens only when
        // Lists.ok accepts the spec list. Otherwise a toast says there are no specs to choose.
        if (Lists.ok(getGoodsDetail().specs)) {
            GoodsDetailDialog.newInstance(type).show(getSupportFragmentManager());
        } else {
            T.showS(this, "没有可选择的规格");
        }
    }

    @Override
    public GoodsDetail getGoodsDetail() {
        // The regular detail takes precedence; a sale detail is returned only when no regular one
        // was loaded.
        return mGoodsDetail == null ? mGoodsActivityDetail : mGoodsDetail;
    }

    @Override
    public GoodsSpec getSelectSpec() {
        return mSelectSpec;
    }

    @Override
    public Integer getSelectCount() {
        return mSelectCount;
    }

    @Override
    public void confirmSpec(int type, GoodsSpec goodsSpec, int count) {
        // The choice is stored so that reopening the dialog starts from this spec and count.
        mSelectSpec = goodsSpec;
        mSelectCount = count;
        // 更新规格详情显示
        mAdapter.notifyItemRangeChanged(1, 2);
        switch (type) {
            case TYPE_SELECT:
                break;
            case TYPE_ADD_CART: // 加入购物车
                // Both ids are sent along with the chosen spec id; a regular item may carry
                // whatever activityId its detail has.
                mPresenter.addCart(getGoodsDetail().id, getGoodsDetail().activityId, mSelectSpec.id, count);
                break;
            case TYPE_BUY:      // 直接购买
                mPresenter.buy(getGoodsDetail(), mSelectSpec, count);
                break;
        }
    }
}
