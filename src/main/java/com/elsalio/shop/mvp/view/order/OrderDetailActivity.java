/*
 * Shows one order and lets the user pay for it or confirm receipt; the order is either a new one
 * being confirmed or an existing one opened by id. onCreate takes the id from whichever extra is
 * present and asks the presenter for the details. showOrderDetail then inflates the pay or paid
 * layout and wires the action button through a Runnable kept in its tag. Outside confirm mode it
 * also fills the status header and starts a countdown for a pending deadline. Address picks and
 * payment results come back through onActivityResult, and a successful payment or receipt sets
 * RESULT_OK with the order id for the caller.
 */
package com.elsalio.shop.mvp.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.fdroid.mvp.FDActivity;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.OrderDetailGoodsBinder;
import com.elsalio.shop.data.doo.Address;
import com.elsalio.shop.data.doo.OrderDetail;
import com.elsalio.shop.data.doo.OrderGoods;
import com.elsalio.shop.data.type.OrderStatus;
import com.elsalio.shop.data.type.PayType;
import com.elsalio.shop.mvp.presenter.order.OrderDetailContract;
import com.elsalio.shop.mvp.presenter.order.OrderDetailPresenter;
import com.elsalio.shop.mvp.view.common.PayTransferActivity;
import com.elsalio.shop.mvp.view.common.PromptDialog;
import com.elsalio.shop.mvp.view.zone.address.AddressActivity;
import com.elsalio.shop.util.DateTimeUtil;
import com.elsalio.shop.util.TimeUtil;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.decoration.FDLinearDividerItemDecoration;

import java.util.ArrayList;
import java.util.Locale;

public class OrderDetailActivity extends BaseActivity<OrderDetailContract.View, OrderDetailContract.Presenter>
        implements OrderDetailContract.View, OrderDetailAction, View.OnClickListener, PromptDialog.Callback {

    /**
     * Request codes that tell the address picker result apart from the payment result in
     * onActivityResult.
     */
    private static final int REQ_SELECT_ADDRESS = 10;
    private static final int REQ_PAY = 20;
    private static final String PARAM_ORDER = "order";
    /**
     * Extra key used both to pass the order id in and to hand it back in the result intent.
     */
    public static final String RESULT_ORDER_ID = "order_id";

    /**
     * Holds the confirmed order passed in, or stays null until the presenter delivers one; onClick
     * ignores every button but back while it is null.
     */
    private OrderDetail mOrderDetail;
    /**
     * True when the screen was opened with a full OrderDetail to confirm; the status header then
     * stays hidden and no countdown runs.
     */
    private boolean mConfirmOrder;

    private TextView mTitle;

    // property
    private TextView mStatus;
    private TextView mTime;
    private ImageView mStatusImage;
    private ImageView mAddressImage;
    private TextView mName;
    private TextView mPhone;
    private TextView mAddress;
    private TextView mCreate;

    /**
     * Address that pay() sends; set from the loaded order or from a picked address, and kept as it
     * was when a null address arrives.
     */
    private Address mSelectAddress;

    // property pay
    private ImageView mPayWx;
    private ImageView mPayAlipay;

    private FAdapter<OrderGoods> mAdapter;

    /**
     * Only created for a pending payment or a pending automatic receipt; cancelled in onDestroy.
     */
    private CountDownTimer mDownTimer;

    // open an existing order by id, for result
    public static void start(FDActivity activity, String orderId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, OrderDetailActivity.class)
                .putExtra(RESULT_ORDER_ID, orderId), requestCode);
    }

    // for confirm
    public static void start(Context context, OrderDetail orderDetail) {
        context.startActivity(new Intent(context, OrderDetailActivity.class)
                .putExtra(PARAM_ORDER, orderDetail));
    }

    @Override
    protected OrderDetailContract.Presenter initPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parcelable extra means confirm mode, but its id is still used to reload the order
        // through the presenter.
        mOrderDetail = getIntent().getParcelableExtra(PARAM_ORDER);
        String orderId;
        if (mOrderDetail != null) {
            orderId = mOrderDetail.id;
            mConfirmOrder = true;
        } else {
            orderId = getIntent().getStringExtra(RESULT_ORDER_ID);
        }
        // Returns before any layout is set when finishWhenEmpty reports the id as empty.
        if (finishWhenEmpty(orderId)) return;

        setContentView(R.layout.activity_order_detail);
        mPresenter.getOrderDetail(orderId);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mTitle = findViewById(R.id.title);
        // The status views are only looked up outside confirm mode, so they stay null otherwise;
        // their only later use, in showOrderDetail, is guarded by the same !mConfirmOrder check.
        if (!mConfirmOrder) {
            mStatus = findViewById(R.id.status);
            ((View) mStatus.getParent()).setVisibility(View.VISIBLE);
            mTime = findViewById(R.id.time);
            mStatusImage = findViewById(R.id.statusImage);
        }

        mAddressImage = findViewById(R.id.addressImage);
        mName = findViewById(R.id.name);
        mPhone = findViewById(R.id.phone);
        mAddress = findViewById(R.id.address);
        mCreate = findViewById(R.id.create);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setNestedScrollingEnabled(true);
        rv.setItemAnimator(null);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new FDLinearDividerItemDecoration(this, R.drawable.shape_divider));
        mAdapter = new FAdapter<>();
        // Goods rows are bound by OrderDetailGoodsBinder, which gets this activity as its
        // OrderDetailAction.
        mAdapter.register(OrderGoods.class, new OrderDetailGoodsBinder(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by Views.isFastDoubleClick are dropped before any action runs.
        if (Views.isFastDoubleClick(v)) return;

        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (mOrderDetail != null) {
            switch (v.getId()) {
                case R.id.addressWrapper:
                    AddressActivity.start(this, REQ_SELECT_ADDRESS);
                    break;
                // The two pay options act as a radio pair: choosing one clears the other, and
                // tapping the selected one changes nothing.
                case R.id.wxWrapper:
                    if (!mPayWx.isSelected()) {
                        mPayWx.setSelected(true);
                        mPayAlipay.setSelected(false);
                    }
                    break;
                case R.id.alipayWrapper:
                    if (!mPayAlipay.isSelected()) {
                        mPayAlipay.setSelected(true);
                        mPayWx.setSelected(false);
                    }
                    break;
                case R.id.pay:
                    ((Runnable) v.getTag()).run();
                    break;
            }
        }
    }

    @Override
    public void showOrderDetail(OrderDetail orderDetail, String message) {
        // On an error message nothing is drawn and mOrderDetail keeps its previous value.
        if (showError(message)) return;

        mOrderDetail = orderDetail;

        // need pay
        int orderType = mOrderDetail.getOrderType();
        // create or confirm
        if (orderType == OrderStatus.PAY) {
            mTitle.setText(mConfirmOrder ? "确认订单" : "待付款订单");
            findViewById(R.id.addressWrapper).setOnClickListener(this);
            ((ViewStub) findViewById(R.id.payVS)).inflate();
            ((TextView) findViewById(R.id.originPrice)).setText(mOrderDetail.orderPrice);
            ((TextView) findViewById(R.id.discountPrice)).setText(mOrderDetail.favorablePrice);
            mPayWx = findViewById(R.id.payWx);
            mPayWx.setSelected(true);
            ((View) mPayWx.getParent()).setOnClickListener(this);
            mPayAlipay = findViewById(R.id.payAlipay);
            ((View) mPayAlipay.getParent()).setOnClickListener(this);
            TextView pay = findViewById(R.id.pay);
            ((View) pay.getParent()).setVisibility(View.VISIBLE);
            pay.setText("确认付款");
            pay.setOnClickListener(this);
            pay.setTag((Runnable) () -> pay());
            TextView price = findViewById(R.id.price);
            price.setText(mOrderDetail.orderRealPrice);
            price.setVisibility(View.VISIBLE);
        } else {
            ((ViewStub) findViewById(R.id.paidVS)).inflate();
            // originPrice and discountPrice are looked up under the same ids as in the pay branch,
            // now inside the paid layout.
            TextView originPrice = findViewById(R.id.originPrice);
            TextView discountPrice = findViewById(R.id.discountPrice);
            TextView payPrice = findViewById(R.id.payPrice);
            originPrice.setText(mOrderDetail.orderPrice);
            discountPrice.setText(mOrderDetail.favorablePrice);
            payPrice.setText(mOrderDetail.orderRealPrice);
            TextView code = findViewById(R.id.code);
            TextView createTime = findViewById(R.id.createTime);
            code.setText(mOrderDetail.orderCode);
            createTime.setText(DateTimeUtil.string(mOrderDetail.orderCDate, "yyyy.MM.dd HH:mm"));
            TextView orderStatus = findViewById(R.id.orderStatus);
            if (mOrderDetail.getOrderType() == OrderStatus.DELIVER) {
                mTitle.setText("进行中订单");
                // goodSendStatus 1 adds the send time and a confirm-receipt button that reuses the
                // pay id; any other value shows only the awaiting-shipment text.
                if (mOrderDetail.goodSendStatus == 1) {
                    orderStatus.setText("待收货");
                    TextView sendTime = findViewById(R.id.sendTime);
                    ((View) sendTime.getParent()).setVisibility(View.VISIBLE);
                    sendTime.setText(DateTimeUtil.string(mOrderDetail.sendGoodTime, "yyyy.MM.dd HH:mm"));
                    TextView receive = findViewById(R.id.pay);
                    ((View) receive.getParent()).setVisibility(View.VISIBLE);
                    receive.setText("确认收货");
                    receive.setOnClickListener(this);
                    receive.setTag((Runnable) () -> receive());
                } else {
                    orderStatus.setText("待发货");
                }
            } else if (mOrderDetail.getOrderType() == OrderStatus.COMPLETE) {
                orderStatus.setText("已完成");
                TextView receiveTime = findViewById(R.id.receiveTime);
                ((View) receiveTime.getParent()).setVisibility(View.VISIBLE);
                receiveTime.setText(DateTimeUtil.string(mOrderDetail.receiveGoodTime, "yyyy.MM.dd HH:mm"));
                mTitle.setText("已完成订单");
            } else {// 订单错误
                mTitle.setText("订单状态错误");
            }
        }

        if (!mConfirmOrder) {// need set property
            // Fills the status header that confirm mode leaves hidden; UNKNOWN only sets the
            // status text, and any other value leaves the header untouched.
            switch (mOrderDetail.getOrderType()) {
                case OrderStatus.PAY:
                    mStatus.setText("待付款");
                    mStatusImage.setImageResource(R.drawable.icon_order_detail_pay);
                    // The delay is the deadline minus now, clamped at 0 so that a passed deadline
                    // finishes at once and disables the button. For example, 3,725,000 ms left
                    // gives 3725 seconds on the first tick; TimeUtil.hms must turn that into three
                    // colon-separated fields.
                    mDownTimer = new CountDownTimer(Math.max(mOrderDetail.payOvertime - System.currentTimeMillis(), 0L), 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            String time = TimeUtil.hms((int) (millisUntilFinished / 1000));
                            String[] split = time.split(":");
                            mTime.setText(String.format(Locale.CHINA, "订单还剩%s时%s分%s失效", split[0], split[1], split[2]));
                        }

                        @Override
                        public void onFinish() {
                            mTime.setText("订单已经失效");
                            // Disables the pay button so an expired order can no longer be paid.
                            findViewById(R.id.pay).setEnabled(false);
                        }
                    };
                    mDownTimer.start();
                    break;
                case OrderStatus.DELIVER:
                    // Here goodSendStatus 2 means waiting for shipment, with no timer; any other
                    // value counts down to the automatic receipt deadline.
                    mStatus.setText(mOrderDetail.goodSendStatus == 2 ? "待发货" : "待收货");
                    mStatusImage.setImageResource(R.drawable.icon_order_detail_deliver);
                    if (mOrderDetail.goodSendStatus == 2) {
                        mTime.setText("我们会尽快发货，请耐心等待");
                    } else {
                        mDownTimer = new CountDownTimer(Math.max(mOrderDetail.receiveGoodOvertime - System.currentTimeMillis(), 0L), 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The dhms result must split into four fields, used in order as
                                // days, hours, minutes and seconds.
                                String time = TimeUtil.dhms((int) (millisUntilFinished / 1000));
                                String[] split = time.split(":");
                                mTime.setText(String.format(Locale.CHINA, "剩余%s天%s时%s分%s将自动确认收货", split[0], split[1], split[2], split[3]));
                            }

                            @Override
                            public void onFinish() {
                                mTime.setText("订单已经自动确认收货");
                                // Disables the confirm-receipt button once receipt has become
                                // automatic.
                                findViewById(R.id.pay).setEnabled(false);
                            }
                        };
                        mDownTimer.start();
                    }

                    break;
                case OrderStatus.COMPLETE:
                    mStatus.setText("已完成");
                    mStatusImage.setImageResource(R.drawable.icon_order_detail_complete);
                    mTime.setText("您的订单已完成，期待您下次购买");
                    break;
                case OrderStatus.UNKNOWN:
                    mStatus.setText("订单状态错误");
                    break;
            }
        }

        // Fills or hides the address block from the order's own address and makes it the address
        // pay() will send.
        updateAddress(mOrderDetail.address);

        // Copies the goods into a new list before handing it to the adapter.
        mAdapter.setList(new ArrayList<>(orderDetail.goods));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void receive(String message) {
        // Called by the presenter after receive(); a caller that used the for-result start gets
        // the order id back.
        if (showError(message)) return;

        setResult(RESULT_OK, getIntent().putExtra(RESULT_ORDER_ID, mOrderDetail.id));
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, which leaves the address and payment state as
        // they were.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQ_SELECT_ADDRESS) {
                Address address = data.getParcelableExtra(AddressActivity.RESULT_ADDRESS);
                updateAddress(address);
            } else if (requestCode == REQ_PAY) {
                // A null ERROR extra means the payment succeeded.
                String error = data.getStringExtra(PayTransferActivity.ERROR);
                payResult(error);
            }
        }
    }

    /**
     * A null address shows the create prompt in place of empty fields, while mSelectAddress keeps
     * its last value.
     */
    private void updateAddress(Address address) {
        if (address != null) {
            Views.visible(mAddressImage, mName, mPhone, mAddress);
            Views.gone(mCreate);
            mSelectAddress = address;
            mName.setText(address.name);
            mPhone.setText(address.phone);
            mAddress.setText(address.getAddress());
        } else {
            Views.visible(mCreate);
            Views.gone(mAddressImage, mName, mPhone, mAddress);
        }
    }

    private void pay() {
        // An address is required before leaving for payment; Alipay is chosen when that option is
        // selected, and WeChat Pay otherwise.
        if (mSelectAddress == null) {
            showError("请选择收货地址");
        } else
            PayTransferActivity.start(this, REQ_PAY, mPayAlipay.isSelected() ? PayType.ALIPAY : PayType.WXPAY, mOrderDetail.id, mSelectAddress.id);
    }

    private void receive() {
        // The presenter answers through receive(String).
        mPresenter.receive(mOrderDetail.id);
    }

    @Override
    public boolean isOrderPay() {
        // Reads mOrderDetail without a null check, so this must only be called after an order has
        // been loaded.
        return mOrderDetail.repayStatus == 2;
    }


    @Override
    public void onPrompt(String flag) {
        // Only the success dialog closes the screen; after a failure the user stays here and can
        // pay again.
        if ("success".equals(flag)) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch the views of a destroyed activity.
        if (mDownTimer != null) mDownTimer.cancel();
    }

    private void payResult(String error) {
        if (error == null) {
            // The result is set before the dialog so it is already in place whenever the screen
            // closes.
            setResult(RESULT_OK, getIntent().putExtra(RESULT_ORDER_ID, mOrderDetail.id));
            PromptDialog.newInstance("支付成功", "订单支付成功，可在订单页查看详情", "好的", false).show(getSupportFragmentManager(), "success");
        } else {
            PromptDialog.newInstance("支付失败", error + "\n订单支付失败，请重新支付", "好的", true).show(getSupportFragmentManager(), "failure");
        }
    }
}
