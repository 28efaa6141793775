/*
 * Checks the Me tab of MainActivity for a guest and for a member, reading its views through the
 * ZoneFragment found by tag. openZone launches Main, leaves Login if a guest was sent there, and
 * selects the tab. opens clicks a shortcut, waits for its screen and presses back until Main is on
 * top again. With no WeChat client present, the bind is driven by posting SignalAuthFinish on
 * RxBus directly.
 */
package com.elsalio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.doo.WxUserProfile;
import com.elsalio.shop.data.signal.SignalAuthFinish;
import com.elsalio.shop.mvp.view.common.WebActivity;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.mvp.view.home.tab.ZoneFragment;
import com.elsalio.shop.mvp.view.order.OrderActivity;
import com.elsalio.shop.mvp.view.zone.CompanyCertActivity;
import com.elsalio.shop.mvp.view.zone.ScanRecordActivity;
import com.elsalio.shop.mvp.view.zone.SettingActivity;
import com.elsalio.shop.mvp.view.zone.address.AddressActivity;
import com.sellarel.fdroid.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab: guest and member views, its shortcuts, Settings and binding WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ZoneTest {
    /**
     * Host.member() runs before the launch so Main starts logged in; for a guest, Main may show
     * Login first, and one back returns to Main.
     */
    private static Host openZone(boolean member) {
        Host host = new Host();
        if (member) Host.member();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.step();
        if (host.top() instanceof LoginActivity) host.back();
        host.waitFor(MainActivity.class);
        host.click(R.id.tabZone);
        return host;
    }

    /** A view of the Me tab (the Home tab has ids of the same names). */
    private static View zone(Host host, int id) {
        // requireView throws if the fragment has no view yet, so the Me tab must already have been
        // created.
        return ((MainActivity) host.top()).getSupportFragmentManager()
                .findFragmentByTag(ZoneFragment.class.getName()).requireView().findViewById(id);
    }

    private static String text(Host host, int id) {
        return ((TextView) zone(host, id)).getText().toString();
    }

    private static void click(Host host, int id) {
        // Taps the fragment's own view rather than clicking by id, since the same id also names a
        // Home tab view.
        host.tap(zone(host, id));
    }

    private static void opens(Host host, int id, Class<? extends android.app.Activity> screen) {
        click(host, id);
        host.waitFor(screen);
        // Each poll presses back once and checks the top, so it stops as soon as Main is showing
        // again.
        host.until(() -> { host.back(); return host.top() instanceof MainActivity; });
    }

    @Test
    public void guestSeesLoginPromptAndSettingsWithoutLogout() {
        Host host = openZone(false);
        assertEquals(View.VISIBLE, zone(host, R.id.login).getVisibility());
        assertEquals(View.GONE, zone(host, R.id.nickname).getVisibility());
        // For a guest, the address shortcut leads to Login instead of the address list.
        click(host, R.id.address);
        host.waitFor(LoginActivity.class);
        host.back();
        host.waitFor(MainActivity.class);
        click(host, R.id.setting);
        host.waitFor(SettingActivity.class);
        // Logout is hidden for a guest; the member test checks it is shown.
        assertEquals(View.GONE, host.view(R.id.logout).getVisibility());
        host.click(R.id.userAgreement);
        host.waitFor(WebActivity.class);
    }

    @Test
    public void settingsCustomerOpensTheChatForAMemberAndLoginForAGuest() {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        host.click(R.id.customer);
        host.waitFor(LoginActivity.class);
        host.back();
        // The member is made while Login is closing, so the second tap on customer opens the chat
        // page instead of Login.
        Host.member();
        host.waitFor(SettingActivity.class);
        host.click(R.id.customer);
        // The chat address carries the member's uid and chatToken in its id and token parameters.
        assertEquals(String.format("https://www.shop.example/chat/#/dialogue?id=%s&token=%s", Master.uid(), Master.self().chatToken),
                host.waitFor(WebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void memberSeesProfileShortcutsAndBindsWeChat() {
        Host host = openZone(true);
        assertEquals(View.GONE, zone(host, R.id.login).getVisibility());
        assertEquals(Master.self().nickName, text(host, R.id.nickname));
        // A fresh member shows 普通会员 as the type and 待绑定 as the WeChat status until a bind
        // succeeds.
        assertEquals("普通会员", text(host, R.id.type));
        assertEquals("待绑定", text(host, R.id.wxStatus));
        opens(host, R.id.pay, OrderActivity.class);
        opens(host, R.id.scan, ScanRecordActivity.class);
        opens(host, R.id.address, AddressActivity.class);
        opens(host, R.id.cert, CompanyCertActivity.class);
        click(host, R.id.setting);
        host.waitFor(SettingActivity.class);
        assertEquals(View.VISIBLE, host.view(R.id.logout).getVisibility());
        host.back();
        host.waitFor(MainActivity.class);

        // WeChat is not installed here: the app says so; its answer (as WXEntryActivity posts it) binds
        click(host, R.id.wx);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The profile's union and open ids are built from the member's uid, so each member gets
        // ids of its own.
        WxUserProfile wx = new WxUserProfile();
        wx.unionid = "union-" + Master.uid();
        wx.openid = "open-" + Master.uid();
        wx.nickname = "微信用户";
        wx.headimgurl = "";
        RxBus.getDefault().post(new SignalAuthFinish(wx));
        host.until(() -> "已绑定".equals(text(host, R.id.wxStatus)));
        assertEquals("微信绑定成功", ShadowToast.getTextOfLatestToast());
        // Once bound, the WeChat row is disabled, so it cannot be bound a second time.
        assertFalse(zone(host, R.id.wx).isEnabled());
    }
}
