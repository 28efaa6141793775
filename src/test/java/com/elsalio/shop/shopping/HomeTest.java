package com.elsalio.shop.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsalio.shop.Host;
import com.elsalio.shop.R;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.mvp.view.common.WebActivity;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.mvp.view.home.SearchActivity;
import com.elsalio.shop.mvp.view.mall.GoodsDetailActivity;
import com.elsalio.shop.mvp.view.mall.MallActivity;
import com.elsalio.shop.widget.Refresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home tab: the page from the server's home data, its failure page and retry, and where its parts lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest {
    /** The n-th shown view with this text, as the user taps it: the nearest clickable one around it. */
    private static void tap(Host host, String text, int n) {
        List<View> found = new ArrayList<>();
        find(host.top().getWindow().getDecorView(), text, found);
        View v = found.get(n);
        while (!v.isClickable()) v = (View) v.getParent();
        host.tap(v);
    }

    private static void find(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** Back to Main, whose Home tab reloads when shown again; waits until the reload is laid out, so taps hit its rows. */
    private static void backHome(Host host, Activity main) {
        RecyclerView rv = main.findViewById(R.id.rv);
        Object shown = ((FAdapter<?>) rv.getAdapter()).get();
        host.back();
        host.until(() -> host.top() == main && ((FAdapter<?>) rv.getAdapter()).get() != shown && !rv.isLayoutRequested());
    }

    private static Activity main(Host host) {
        return host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void homePageLoadsFailsAndRetries() throws Exception {
        Host host = new Host();
        Host.member();
        Host.server().stop();
        try {
            main(host);
            host.until(() -> host.screen().contains("点击重试"));
            assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());
        } finally {
            Host.server().start();
        }
        // the failure page's retry loads the page
        ((ViewGroup) host.view(R.id.refresh).getParent()).getChildAt(1).performClick();
        host.until(() -> host.screen().contains("今日秒杀"));
        String page = host.screen();
        for (String part : new String[]{"搜索商品", "新用户注册即可下单，全场包邮", "手机|平板|耳机|配件", "热门搜索",
                "限时抢购", "iPhone 15 限时抢购", "¥5499", "超值团购", "FreeBuds 5 超值团购", "今日秒杀", "Galaxy S24 今日秒杀|秒杀价，手慢无|¥4999"}) {
            assertTrue(part + " in " + page, page.contains(part));
        }
        assertTrue(page, page.matches(".*今日秒杀\\|爆款产品超低价\\|距结束还剩0天\\d\\d:\\d\\d:\\d\\d\\|Galaxy S24.*"));
        // pulling down loads the page again: with the server gone the rows stay and the error shows
        ShadowToast.reset();
        Host.server().stop();
        try {
            ((Refresh) host.view(R.id.refresh)).autoRefresh();
            host.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(host.screen().contains("今日秒杀"));
        } finally {
            Host.server().start();
        }
        // the seckill card counts down until it ends
        ShadowSystemClock.advanceBy(Duration.ofHours(12));
        host.step();
        assertTrue(host.screen().matches(".*今日秒杀\\|爆款产品超低价\\|已结束\\|Galaxy S24.*"));
    }

    @Test
    public void homePartsOpenTheirScreens() {
        Host host = new Host();
        Activity main = main(host);
        host.waitFor(LoginActivity.class);
        host.click(R.id.guest);
        host.until(() -> host.screen().contains("今日秒杀"));
        // chat is for members: a guest goes to Login
        host.click(R.id.im);
        host.waitFor(LoginActivity.class);
        backHome(host, main);
        tap(host, "搜索商品", 0);
        host.waitFor(SearchActivity.class);
        backHome(host, main);
        tap(host, "平板", 0); // category tile
        host.until(() -> host.screen().contains("Apple iPad Air"));
        assertTrue(host.top() instanceof MallActivity);
        assertFalse(host.screen().contains("Apple iPhone 15"));
        backHome(host, main);
        tap(host, "华为", 0); // hot term
        host.until(() -> host.screen().contains("华为 Mate 60"));
        assertFalse(host.screen().contains("Apple"));
        backHome(host, main);
        tap(host, "小米 14 限时特惠", 0); // promotion card
        host.until(() -> host.screen().contains("今日特惠"));
        assertTrue(host.top() instanceof GoodsDetailActivity);
        backHome(host, main);
        tap(host, "立即购买", 3); // the seckill card's buy button
        host.until(() -> host.screen().contains("秒杀价，手慢无"));
        backHome(host, main);
        Host.member();
        host.click(R.id.im);
        WebActivity web = host.waitFor(WebActivity.class);
        assertTrue(web.getIntent().getStringExtra("url").matches("https://www.shop.example/chat/#/dialogue\\?id=\\d+&token=\\w+"));
    }
}
