/*
 * Drives the app's gate screens under Robolectric through one Host per test by typing into fields,
 * clicking by id, and waiting on toasts, activities and prompt dialogs. Server-side users, SMS
 * codes and WeChat accounts are set up or read back through Host.server(), and login state is
 * checked through Master. The tests cover several paths: the first-run guide leading to a guest
 * Main, password login, registration and password reset with the SMS code taken from the server,
 * and WeChat login and pay fed as intents built the way WeChat sends them. The helpers at the end
 * build those intents, type text and answer the PromptDialog that ends register and reset.
 */
package com.elsalio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.doo.PayResult;
import com.elsalio.shop.data.signal.SignalPayFinish;
import com.elsalio.shop.mvp.view.common.PromptDialog;
import com.elsalio.shop.mvp.view.common.WebActivity;
import com.elsalio.shop.mvp.view.common.WelcomeActivity;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.mvp.view.gate.RegisterActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.wxapi.WXEntryActivity;
import com.elsalio.shop.wxapi.WXPayEntryActivity;
import com.sellarel.fdroid.utils.ActivityPageManager;
import com.sellarel.fdroid.utils.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Start-up, login, register, reset and WeChat login, driven through the gate screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit makes a new LoginTest for each test method, so each test gets a fresh Host here.
     */
    private final Host host = new Host();

    @Test
    public void startUpSendsGuestToLoginAndBackToTheOneMain() {
        host.launch();
        host.waitFor(WelcomeActivity.class); // first run: after BaseApp's core thread, the guide
        androidx.viewpager.widget.ViewPager pager = host.view(R.id.vp);
        // Selects the guide's last page before Go is clicked; the index is the page count minus
        // one, so three pages give index 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        host.click(R.id.go);
        host.waitFor(LoginActivity.class); // a guest who opens Main
        host.click(R.id.guest);
        host.waitFor(MainActivity.class);
        host.settle(300);
        assertTrue(host.top() instanceof MainActivity);
        // After the guest path, exactly one Main must be live; activities of another application
        // instance, or ones already finishing, are left out of the count.
        assertEquals(1, ActivityPageManager.getInstance().all().stream().filter(a -> a instanceof MainActivity
                && a.getApplication() == RuntimeEnvironment.getApplication() && !a.isFinishing()).count());
        assertFalse(Master.isLogin());
    }

    @Test
    public void loginWithPasswordShowsTheUserOnTheMeTab() {
        String phone = "13912345678";
        Host.server().addUser(phone, "654321");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // A ten-digit phone with a six-character password must leave Login disabled, and so must
        // eleven digits with five characters, so both lengths gate the button.
        type(R.id.phone, phone.substring(0, 10));
        type(R.id.password, "654321");
        assertFalse(host.view(R.id.login).isEnabled());
        type(R.id.phone, phone);
        type(R.id.password, "65432");
        assertFalse(host.view(R.id.login).isEnabled());
        // A password of the right length but the wrong value gets past the button and is refused
        // by the server with a toast.
        type(R.id.password, "000000");
        host.click(R.id.login);
        host.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.password, "654321");
        host.click(R.id.login);
        host.waitFor(MainActivity.class);
        host.click(R.id.tabZone);
        // The Me tab shows the phone masked: the middle four digits of 13912345678 become ****,
        // giving 139****5678.
        host.until(() -> "139****5678".equals(host.text(R.id.nickname)));
    }

    @Test
    public void agreementOpensItsPage() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.click(R.id.info);
        WebActivity web = host.waitFor(WebActivity.class);
        // The agreement link opens WebActivity with its page address passed in the url extra.
        assertEquals("https://www.shop.example/app/2.html", web.getIntent().getStringExtra("url"));
        // with no url the page closes in onCreate and goes straight to onDestroy
        assertTrue(Robolectric.buildActivity(WebActivity.class).create().destroy().get().isFinishing());
    }

    @Test
    public void registerThenLoginWithThePhoneFilledIn() {
        String phone = "13700001111";
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.click(R.id.register);
        host.waitFor(RegisterActivity.class);
        assertEquals("欢迎注册", host.text(R.id.title));
        type(R.id.phone, phone.substring(0, 10));
        // As on Login, ten digits keep the send button disabled; it enables only for the full
        // eleven.
        assertFalse(host.view(R.id.send).isEnabled());
        type(R.id.phone, phone);
        host.click(R.id.send);
        // Once the code is sent, the button counts down from 60s and the phone field is locked.
        host.until(() -> "60s后获取".equals(host.text(R.id.send)));
        assertFalse(host.view(R.id.phone).isEnabled());
        String code = Host.server().lastSmsCode(phone);
        type(R.id.password, "abcdef");
        // Picks a code certain to differ from the server's: 111111 if the real code happens to be
        // 000000, otherwise 000000. The first attempt therefore always gets the wrong-or-expired
        // toast.
        type(R.id.code, code.equals("000000") ? "111111" : "000000");
        host.click(R.id.register);
        host.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.code, code);
        host.click(R.id.register);
        // Success is shown as a PromptDialog titled with the message; answering it returns to
        // Login with the registered phone already filled in.
        answerPrompt("注册成功");
        host.waitFor(LoginActivity.class);
        assertEquals(phone, host.text(R.id.phone));
        type(R.id.password, "abcdef");
        host.click(R.id.login);
        host.waitFor(MainActivity.class);
        assertTrue(Master.isLogin());
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        String phone = "13700002222";
        Host.server().addUser(phone, "123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.click(R.id.forget);
        host.waitFor(RegisterActivity.class);
        assertEquals("重置密码", host.text(R.id.title));
        type(R.id.phone, phone);
        host.click(R.id.send);
        // The code is read only once the server holds one for this phone; reading it earlier would
        // type null.
        host.until(() -> Host.server().lastSmsCode(phone) != null);
        type(R.id.code, Host.server().lastSmsCode(phone));
        type(R.id.password, "newpass");
        host.click(R.id.register);
        answerPrompt("重置成功");
        host.waitFor(LoginActivity.class);
        type(R.id.password, "newpass");
        host.click(R.id.login);
        host.waitFor(MainActivity.class);
        assertTrue(Master.isLogin());
    }

    @Test
    public void weChatLoginBindsANewUserAndLogsInAKnownOne() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.click(R.id.wx);
        // No WeChat client is installed under Robolectric, so tapping wx only toasts; the rest of
        // the test launches WXEntryActivity directly with response intents.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // WeChat answers: the user declined
        host.launch(auth(BaseResp.ErrCode.ERR_AUTH_DENIED, null, "用户拒绝授权"));
        host.until(() -> "用户拒绝授权".equals(ShadowToast.getTextOfLatestToast()));
        // a new WeChat user binds a phone, then is logged in
        Host.server().setWxUser("code-1", "union-7", "open-7", "微信用户", "");
        host.launch(auth(BaseResp.ErrCode.ERR_OK, "code-1", null));
        host.waitFor(RegisterActivity.class);
        assertEquals("绑定手机", host.text(R.id.title));
        type(R.id.phone, "13700003333");
        host.click(R.id.send);
        host.until(() -> Host.server().lastSmsCode("13700003333") != null);
        type(R.id.code, Host.server().lastSmsCode("13700003333"));
        type(R.id.password, "123456");
        host.click(R.id.register);
        host.waitFor(MainActivity.class);
        assertEquals("微信用户", Master.self().nickName);
        // known now: the next WeChat login goes straight in
        Master.onLogout();
        LoginActivity.start(host.top());
        host.waitFor(LoginActivity.class);
        Host.server().setWxUser("code-2", "union-7", "open-7", "微信用户", "");
        host.launch(auth(BaseResp.ErrCode.ERR_OK, "code-2", null));
        host.waitFor(MainActivity.class);
        host.until(() -> Master.isLogin() && Master.self().isBindWx());
        // WeChat Pay's answer goes on as SignalPayFinish
        List<PayResult> paid = new ArrayList<>();
        // The subscription is made before the pay intent is launched, so the result
        // WXPayEntryActivity posts lands in paid.
        RxBus.getDefault().get(SignalPayFinish.class).subscribe(s -> paid.add(s.payResult));
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        host.launch(fromWeChat(WXPayEntryActivity.class, pay));
        assertEquals("支付取消", paid.get(0).error);
    }

    /**
     * Wraps a SendAuth.Resp with this error code, auth code and error text into the intent
     * WXEntryActivity receives; a refused login carries a null code.
     */
    private static Intent auth(int errCode, String code, String errStr) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.errStr = errStr;
        return fromWeChat(WXEntryActivity.class, resp);
    }

    /** The intent WeChat starts the app's entry activity with: the response and WeChat's checksum. */
    private static Intent fromWeChat(Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
    }

    /**
     * Sets the text, then calls host.step() so the screen reacts, for example by enabling or
     * disabling buttons, before the next check.
     */
    private void type(int id, String text) {
        ((EditText) host.view(id)).setText(text);
        host.step();
    }

    /**
     * Waits until a PromptDialog is attached and has built its view. It checks that the card's
     * first child holds the expected title, then clicks the first button in the card's last child,
     * the row of buttons.
     */
    private void answerPrompt(String title) {
        host.until(() -> prompt() != null && prompt().getView() != null);
        LinearLayout card = (LinearLayout) prompt().getView();
        assertEquals(title, ((TextView) card.getChildAt(0)).getText().toString());
        LinearLayout buttons = (LinearLayout) card.getChildAt(card.getChildCount() - 1);
        buttons.getChildAt(0).performClick();
        host.step();
    }

    /**
     * Returns the first PromptDialog among the top activity's support fragments, or null when none
     * is attached; the top activity must be a FragmentActivity, or the cast throws.
     */
    private PromptDialog prompt() {
        for (Object f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments())
            if (f instanceof PromptDialog) return (PromptDialog) f;
        return null;
    }
}
