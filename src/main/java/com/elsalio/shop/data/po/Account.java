/*
 * Stores the user's account with LitePal: fillToken copies the login reply, fillProfile copies
 * profile fields, and both return this so calls chain into saveOrUpdate. The state checks read
 * only uid and token.
 */
package com.elsalio.shop.data.po;

import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.dto.LoginDto;
import com.elsalio.shop.data.dto.ProfileDto;
import com.elsalio.shop.util.Values;

import org.litepal.crud.LitePalSupport;

/**
 * 账户信息
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Account extends LitePalSupport {

    /** UID */
    public String uid;

    /** 微信 ID */
    public String weiXinId;

    /** 头像 */
    public String userImg;

    /** token */
    public String token;

    /** chat token */
    public String chatToken;

    /** 用户昵称 */
    public String nickName;

    public Integer vipCode;

    /** 公司 <a>vip</a> 状态 */
    public String userStatus;


    public Account fillToken(LoginDto dto) {
        uid = dto.id;
        token = dto.token;
        // The chat signature from login is kept as chatToken.
        chatToken = dto.userSig;
        return this;
    }

    public Account fillProfile(ProfileDto dto) {
        nickName = dto.nickName;
        userImg =dto.userImg;
        weiXinId = dto.weiXinId;
        userStatus = dto.userStatus;
        vipCode = dto.vipCode;
        return this;
    }


    // 常见情况
    // 1 未登录           uid token 都为空
    // 2 需要登录         uid 有 token 无
    // 3 已登录           uid token 都有

    /** 是否已登录 */
    public boolean isLogin() {
        // Checks uid alone, so an account for which needLogin() is true still counts as logged in.
        return Values.noEmpty(uid);
    }

    /** token 有效 */
    public boolean tokenValid() {
        return Values.noEmpty(token);
    }

    /** token 为空 */
    public boolean tokenInvalid() {
        return Values.isEmpty(token);
    }

    /** 需要登录 */
    public boolean needLogin() {
        return Values.noEmpty(uid) && Values.isEmpty(token);
    }

    /** 公司 vip */
    public boolean isCompanyVip() {
        return "1".equals(userStatus);
    }

    /** 是否绑定 微信*/
    public boolean isBindWx() {
        // Reads weiXinId from Master.self(), not from this instance.
        return Values.noEmpty(Master.self().weiXinId);
    }


    public void saveOrUpdate() {
        // Updates the stored row whose uid matches this one, or inserts a new row when none does.
        saveOrUpdate("uid = ?", uid);
    }


    public void clearToken() {
    }

    public static Account guest() {
        Account account = new Account();
        // A guest gets empty strings, not null, for uid, token and chatToken; every other field
        // stays null.
        account.uid = "";
        account.token = "";
        account.chatToken = "";
        return account;
    }
}
