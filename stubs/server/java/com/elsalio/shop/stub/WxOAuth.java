// Plain stand-in for WeChat's OAuth web API (api.weixin.qq.com sns/oauth2/access_token and sns/userinfo); WeChat's
// sign-in service is not rebuilt. ShopServer serves it under /wx/ on loopback; ShopServer.setWxUser maps a code to a user.
package com.elsalio.shop.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WxOAuth implements HttpHandler {
    private final Map<String, Map<String, Object>> codes = new HashMap<>(), tokens = new HashMap<>();

    synchronized void setUser(String code, String unionid, String openid, String nickname, String headimgurl) {
        codes.put(code, ShopServer.map("openid", openid, "nickname", nickname, "sex", 1, "province", "", "city", "",
                "country", "CN", "headimgurl", headimgurl, "privilege", List.of(), "unionid", unionid));
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        // The appid, secret and grant_type parameters are read into q but never checked, unlike
        // WeChat, which rejects a wrong app id or secret.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) q.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
        String path = ex.getRequestURI().getPath();
        Object reply;
        if (path.endsWith("/sns/oauth2/access_token")) {
            Map<String, Object> user = codes.remove(q.getOrDefault("code", "")); // a code works once
            if (user == null) {
                reply = ShopServer.map("errcode", 40029, "errmsg", "invalid code");
            } else {
                String token = ShopServer.random(16);
                // Tokens stay valid for as long as the server runs. The stated expires_in of 7200
                // seconds is never enforced, whereas WeChat expires the token.
                tokens.put(token, user);
                reply = ShopServer.map("access_token", token, "expires_in", 7200, "refresh_token", ShopServer.random(16),
                        "openid", user.get("openid"), "scope", "snsapi_userinfo", "unionid", user.get("unionid"));
            }
        } else if (path.endsWith("/sns/userinfo")) {
            Map<String, Object> user = tokens.get(q.getOrDefault("access_token", ""));
            reply = user != null && user.get("openid").equals(q.get("openid")) ? user : ShopServer.map("errcode", 40001, "errmsg", "invalid credential");
        } else {
            reply = ShopServer.map("errcode", 40066, "errmsg", "invalid url");
        }
        ShopServer.send(ex, ShopServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
