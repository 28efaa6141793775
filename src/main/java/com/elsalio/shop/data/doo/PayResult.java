/*
 * Builds payment outcomes in one shape for both wallets: checkError wraps a local check,
 * fromAlipay reads the Alipay result map, and fromWXPay reads a WeChat SDK response. Each factory
 * sets payType and leaves success false unless its input shows success.
 */
package com.elsalio.shop.data.doo;

import android.text.TextUtils;

import com.elsalio.shop.data.type.PayType;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.Map;

/**
 * 支付结果
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PayResult {

    // Private: instances come only from the static factories.
    private PayResult(int payType) {
        this.payType = payType;
    }

    public static PayResult checkError(int payType, String error) {
        PayResult result = new PayResult(payType);
        // Success exactly when no error text is given.
        result.success  = error == null;
        result.error    = error;
        return result;
    }

    public static PayResult fromAlipay(Map<String, String> payResultMap) {
        PayResult result = new PayResult(PayType.ALIPAY);
        // A null map yields a failed result with every string field null.
        if(payResultMap != null) {
            for(String key : payResultMap.keySet()) {
                switch (key) {
                    case "resultStatus" :
                        String code = payResultMap.get(key);
                        // Only the exact status "9000" succeeds, and a missing value also fails.
                        // Example: "6001" sets success false and errorCode "6001".
                        result.success = TextUtils.equals(code, "9000");
                        if(!result.success) {
                            result.errorCode = code;
                        }
                        break;

                    case "result" :
                        result.result = payResultMap.get(key);
                        break;

                    case "memo" :
                        // memo is copied whatever the status, so error can be set on a successful
                        // result too.
                        result.error = payResultMap.get(key);
                        break;
                }
            }
        }
        return result;
    }

    public static PayResult fromWXPay(BaseResp resp) {
        PayResult result = new PayResult(PayType.WXPAY);
        // Only pay responses are inspected; errorCode holds the numeric code as text even on
        // success.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            result.errorCode = String.valueOf(resp.errCode);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK :
                    result.success = true;
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL :
                    result.error = "支付取消";
                    break;

                case BaseResp.ErrCode.ERR_COMM :
                    result.error = resp.errStr != null ? resp.errStr : "支付错误";
                    break;

                default:
                    result.error = "未知错误";
                    break;
            }
        }
        else {
            // Non-pay responses keep success false and errorCode null.
            result.error = "无法识别支付响应";
        }
        return result;
    }


    public int payType;// 支付类型
    public boolean success;// 是否成功
    public String error;// 错误信息
    public String result;// 返回全部结果
    public String errorCode;// 错误码
}
