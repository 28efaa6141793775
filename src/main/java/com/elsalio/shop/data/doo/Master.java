/*
 * Holds the current account in static state, starting as a guest until init restores the account
 * whose uid is stored in SP. Login runs in two steps: onLogin stores the token and uid, then
 * onLoginProfile saves the profile, reloads the cart and posts the status signal. Logout resets
 * the uid, account, messaging and cart in turn and posts signals over RxBus.
 */
package com.elsalio.shop.data.doo;

import android.content.Context;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish1;
import com.sellarel.fdroid.utils.RxBus;
import com.sellarel.fdroid.utils.SP;
import com.elsalio.shop.data.dto.LoginDto;
import com.elsalio.shop.data.dto.ProfileDto;
import com.elsalio.shop.data.po.Account;
import com.elsalio.shop.data.signal.SignalSelfProfileChange;
import com.elsalio.shop.data.signal.SignalSelfStatusChange;
import com.elsalio.shop.data.signal.SignalTokenInvalid;
import com.elsalio.shop.mvp.model.api.ApiTools;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.mvp.view.gate.LoginActivity;

import io.reactivex.schedulers.Schedulers;

import org.litepal.LitePal;

/**
 * 当前用户
 */
public class Master {
    private static Account self = Account.guest();

    /**
     * Stays the guest account until init or a login replaces or fills it.
     */
    public static Account self() {
        return self;
    }

    public static String uid() {
        return self.uid;
    }

    public static boolean isSelf(String uid) {
        // Returns false for a null argument, since equals is called on the stored uid.
        return self.uid.equals(uid);
    }

    public static boolean isLogin() {
        return self.isLogin();
    }

    public static boolean isUnLogin() {
        return !self.isLogin();
    }

    /**
     * Opens the login screen as a side effect when no user is logged in.
     */
    public static boolean isLogin(Context context) {
        if (!isLogin()) {
            LoginActivity.start(context);
            return false;
        }

        return true;
    }

    public static boolean isUnLogin(Context context) {
        return !isLogin(context);
    }

    public static void refreshProfile() {
        if (!ApiTools.check()) return;
        // The request runs on a new thread, and the profile is applied in the success callback.
        ApiWrapper.getInstance().refreshProfile()
                .subscribeOn(Schedulers.newThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish1<ProfileDto>() {
                    @Override
                    public void success(ProfileDto profileDto) {
                        Master.onRefreshProfile(profileDto);
                    }
                }));
    }

    /**
     * Blocks on the calling thread and passes request failures to the caller.
     */
    public static void refreshProfileSync() throws Exception {
        if (!ApiTools.check()) return;
        onRefreshProfile(ApiWrapper.getInstance().refreshProfileSync());
    }

    public static void onLogin(Context context, LoginDto loginDto) {
        self.fillToken(loginDto)
                .saveOrUpdate();
        // Saving the uid lets init find this account again after a restart.
        SP.put("master_uid", loginDto.id);
        IMManager.login(loginDto.userSig);
    }

    public static void onLoginProfile(ProfileDto profileDto) {
        self.fillProfile(profileDto)
                .save();
        // load makes its network requests on the calling thread.
        CartManager.instance.load();
        // 发送登录成功信号
        RxBus.getDefault().post(new SignalSelfStatusChange(true));
    }

    public static void onLogout() {
        SP.remove("master_uid");
        // init runs after the uid key is removed, so it looks up the default empty uid instead of
        // the old user's.
        init();
        IMManager.logout();
        CartManager.instance.clear();
        // 发送注销成功信号
        RxBus.getDefault().post(new SignalSelfStatusChange(false));
    }

    /**
     * Does the same as onLogout and also posts the token-invalid signal.
     */
    public static void logout() {
        onLogout();
        // 发送Token失效信号
        RxBus.getDefault().post(new SignalTokenInvalid());
    }

    public static void onRefreshProfile(ProfileDto profileDto) {
        self.fillProfile(profileDto).save();
        onRefreshProfile();
    }

    public static void onRefreshProfile() {
        RxBus.getDefault().post(new SignalSelfProfileChange());
    }

    /**
     * Synchronized so that concurrent calls cannot interleave the lookup and the assignment of
     * self.
     */
    public static synchronized void init() {
        Account account = LitePal.where("uid = ?", (String) SP.get("master_uid", ""))
                .findFirst(Account.class);
        if (account == null) {
            self = Account.guest();
            // A fresh guest is saved when no stored account matches.
            self.saveOrUpdate();
        } else {
            self = account;
        }
    }
}
