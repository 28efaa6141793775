/*
 * Activity that WeChat's SDK opens with the result of a request: handleIntent dispatches the
 * intent to onResp and the activity finishes straight after. For auth responses, an error is
 * posted on RxBus at once; on success the response's code goes to an IO thread, where auth makes
 * two blocking HTTP GETs, token first, then user profile, and posts the resulting
 * SignalAuthFinish. Responses of other types are ignored.
 */
package com.elsalio.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsalio.shop.data.doo.WxUserProfile;
import com.elsalio.shop.data.signal.SignalAuthFinish;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellarel.fdroid.utils.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat answers here. An auth response goes on as SignalAuthFinish: an error as its code and
 * text, success as the WeChat user that WeChat's OAuth web API gives for the response's code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent goes through the same path as any later one.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(intent, this);
        // The screen closes after handing the intent on; the network work continues on the IO
        // scheduler, not bound to this activity.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) return;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            RxBus.getDefault().post(new SignalAuthFinish(resp.errCode, resp.errStr));
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        // The HTTP calls block, so they run on an IO thread, and the result is posted from that
        // thread.
        Schedulers.io().scheduleDirect(() -> RxBus.getDefault().post(auth(code)));
    }

    /**
     * Exchanges the code for an access token, then reads the user's profile with it.
     */
    private static SignalAuthFinish auth(String code) {
        try {
            JsonObject token = get("sns/oauth2/access_token", "appid", APP_ID, "secret", APP_SECRET,
                    "code", code, "grant_type", "authorization_code");
            // WeChat's API reports errors as JSON with errcode; such an answer becomes a
            // SignalAuthFinish with that code and its errmsg.
            if (token.has("errcode")) return error(token);
            JsonObject user = get("sns/userinfo", "access_token", token.get("access_token").getAsString(),
                    "openid", token.get("openid").getAsString());
            if (user.has("errcode")) return error(user);
            return new SignalAuthFinish(GSON.fromJson(user, WxUserProfile.class));
        } catch (Exception e) {
            // Any failure, whether network, JSON parsing or a missing field, is reported as
            // ERR_COMM with the exception's message.
            return new SignalAuthFinish(BaseResp.ErrCode.ERR_COMM, e.getMessage());
        }
    }

    private static SignalAuthFinish error(JsonObject answer) {
        return new SignalAuthFinish(answer.get("errcode").getAsInt(), answer.get("errmsg").getAsString());
    }

    private static JsonObject get(String path, String... query) throws Exception {
        // The base host comes from the system property wx.host, defaulting to WeChat's API host,
        // and path is resolved against it.
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("wx.host", "https://api.weixin.qq.com/")).newBuilder(path);
        // query is a flat list of name and value pairs, so it must have an even length.
        for (int i = 0; i < query.length; i += 2) url.addQueryParameter(query[i], query[i + 1]);
        // try-with-resources closes the response once the body has been read into a string and
        // parsed.
        try (Response response = HTTP.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return GSON.fromJson(response.body().string(), JsonObject.class);
        }
    }
}
