/*
 * Activity that WeChat's SDK opens with a pay result: the SDK parses each intent and calls onResp,
 * which posts the response on RxBus as a SignalPayFinish built by PayResult.fromWXPay. The
 * activity finishes after each intent; requests are ignored.
 */
package com.elsalio.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsalio.shop.data.doo.PayResult;
import com.elsalio.shop.data.signal.SignalPayFinish;
import com.sellarel.fdroid.utils.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay answers here; the response goes on as SignalPayFinish.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response is posted, whatever its type.
        RxBus.getDefault().post(new SignalPayFinish(PayResult.fromWXPay(resp)));
    }
}
