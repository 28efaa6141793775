package com.elsalio.shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.elsalio.shop.mvp.view.common.WelcomeActivity;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;

/**
 * The start command (README): the app as Android starts it, BaseApp and then the launcher activity,
 * run under Robolectric against the shop server stand-in; each screen it reaches goes to
 * target/screens/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        // at once: the splash moves on after its 500 ms
        System.out.println("screen: " + host.screenshot("1-splash").getAbsolutePath());
        host.waitFor(WelcomeActivity.class);
        host.settle(300);
        System.out.println("screen: " + host.screenshot("2-welcome").getAbsolutePath());
        // the user pages through the guide; Go shows on its last page
        androidx.viewpager.widget.ViewPager pager = host.view(R.id.vp);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        host.settle(300);
        host.click(R.id.go);
        // a guest who opens Main is sent to Login, and continues as a guest
        host.waitFor(LoginActivity.class);
        host.settle(300);
        System.out.println("screen: " + host.screenshot("3-login").getAbsolutePath());
        host.click(R.id.guest);
        host.waitFor(MainActivity.class);
        host.until(() -> host.screen().contains("热门搜索")); // the home page from the server
        host.settle(300);
        System.out.println("screen: " + host.screenshot("4-main-home").getAbsolutePath());
    }
}
