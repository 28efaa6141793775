package com.elsalio.shop.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.elsalio.shop.data.doo.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具
 */
public class PayUtils {

    /**
     * Pays with Alipay and waits for its answer, so it must not run on the main thread.
     */
    public static PayResult payAlipay(Activity activity, String orderInfo) {
        return PayResult.fromAlipay(new PayTask(activity).payV2(orderInfo, true));
    }

    /**
     * Hands the server's WeChat pay parameters (a JSON object with appid, partnerid, prepayid,
     * package, noncestr, timestamp and sign) to WeChat. Returns null once the request was sent,
     * otherwise the error text; the result of a sent request comes later as SignalPayFinish.
     */
    public static String payWXPay(Activity activity, String orderInfo) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(orderInfo);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            return "支付参数错误";
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api.sendReq(req) ? null : "微信支付请求失败";
    }
}
