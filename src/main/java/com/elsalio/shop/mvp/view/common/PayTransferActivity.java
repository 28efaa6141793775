/*
 * Runs one payment for an order behind a transparent loading screen and returns the outcome to the
 * starting activity. onCreate checks the extras, listens for SignalPayFinish bus events until
 * destroy, then calls pay(). pay() gets payment data from ApiWrapper.payOrder and passes it to
 * PayUtils for the chosen pay type. An ALIPAY result, a failed non-ALIPAY result or a
 * SignalPayFinish event ends the page through result, with null meaning success.
 */
package com.elsalio.shop.mvp.view.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sellarel.fdroid.mvp.FDPresenter;
import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish2;
import com.sellarel.fdroid.utils.RxBus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.doo.PayResult;
import com.elsalio.shop.data.signal.SignalPayFinish;
import com.elsalio.shop.data.type.PayType;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.util.PayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 支付的跳转页面
 */
public class PayTransferActivity extends BaseActivity
{
    /**
     * The result extra that carries the error message; it is null after a successful payment.
     */
    public static final String ERROR = "ERROR";
    private int mPayType;
    private String mOrderId;
    private String mAddressId;

    /**
     * The caller matches requestCode in onActivityResult.
     */
    public static void start(Activity activity, int requestCode, int payType, String orderId, String addressId)
    {
        activity.startActivityForResult(new Intent(activity, PayTransferActivity.class)
                .putExtra("payType", payType).putExtra("orderId", orderId).putExtra("addressId", addressId), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        statusBarColor = Color.TRANSPARENT;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        Intent intent = getIntent();
        mPayType = intent.getIntExtra("payType", 0);
        mOrderId = intent.getStringExtra("orderId");
        mAddressId = intent.getStringExtra("addressId");

        // A zero pay type or a missing order or address id closes the page at once without calling
        // setResult, so the caller sees RESULT_CANCELED rather than RESULT_OK.
        if(mPayType == 0 || TextUtils.isEmpty(mOrderId) || TextUtils.isEmpty(mAddressId))
        {
            finish();
            return;
        }

        // A successful non-ALIPAY payment does not finish the page from its own success callback,
        // so it reaches result only through this subscription, which lives until DESTROY.
        RxBus.disposable(RxBus.getDefault().get(SignalPayFinish.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payFinish -> {
                    handlePayResult(payFinish.payResult);
                }));
        pay();
    }

    @Override public void onBackPressed()
    {
        // 禁止返回
    }

    @Override protected void initView()
    {

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // If result has not already been called, the caller receives RESULT_CANCELED with no ERROR
        // extra.
        finish();//只要回到此页面，直接关闭
    }

    /**
     * 支付
     */
    private void pay()
    {
        // For WXPAY the installed app's supported API level is checked first; below the required
        // level the payment is never requested and the caller gets an error message.
        if(mPayType == PayType.WXPAY)
        {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // 微信未安装或版本不支持支付
            if(api.getWXAppSupportAPI() < 570425345)
            {
                result("您的手机未安装微信");
                return;
            }
        }

        ApiWrapper.getInstance().payOrder(mPayType, mOrderId, mAddressId)
                .compose(bindToLifecycle())
                .flatMap(this::pay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish2<PayResult>(){
                    @Override public void success(PayResult data)
                    {
                        if(data == null) return;

                        // Successful non-ALIPAY results are left to the SignalPayFinish
                        // subscription; only their failures end the page here.
                        if(data.payType == PayType.ALIPAY)
                            handlePayResult(data);
                        else if(!data.success)
                            result(data.error);
                    }

                    @Override public void fail(Throwable cause, String message)
                    {
                        result(message);
                    }
                }));
    }

    private Observable<PayResult> pay(String orderInfo)
    {
        return Observable.create(new ObservableOnSubscribe<PayResult>(){
            @Override
            public void subscribe(ObservableEmitter<PayResult> emitter) throws Exception
            {
                // The PayUtils call runs inside the subscribe callback, on whichever thread
                // subscribes, and its result is emitted once before completion; WXPAY results
                // first pass through PayResult.checkError with the pay type.
                PayResult payResult = null;
                switch(mPayType)
                {
                    case PayType.ALIPAY:
                        payResult = PayUtils.payAlipay(PayTransferActivity.this, orderInfo);
                        break;
                    case PayType.WXPAY:
                        payResult = PayResult.checkError(mPayType, PayUtils.payWXPay(PayTransferActivity.this, orderInfo));
                        break;
                }

                emitter.onNext(payResult);

                emitter.onComplete();
            }
        });
    }

    @Override
    protected FDPresenter initPresenter()
    {
        return null;
    }

    /**
     * 处理支付结果
     */
    private void handlePayResult(PayResult payResult)
    {
        if(payResult.success)
            result(null);
        else
            result(payResult.error);
    }

    /**
     * 回调结果
     */
    private void result(String error)
    {
        // RESULT_OK is used for both success and failure, so the caller must read ERROR to tell
        // them apart.
        setResult(RESULT_OK, new Intent().putExtra(ERROR, error));
        finish();
    }
}
