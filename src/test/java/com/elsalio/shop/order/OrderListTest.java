package com.elsalio.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elsalio.shop.Host;
import com.elsalio.shop.R;
import com.elsalio.shop.data.doo.CartManager;
import com.elsalio.shop.data.doo.MakeOrder;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.mvp.view.order.LogisticsActivity;
import com.elsalio.shop.mvp.view.order.OrderActivity;
import com.elsalio.shop.mvp.view.order.OrderDetailActivity;
import com.elsalio.shop.widget.Refresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** My orders (issue 9, jobs 9-13): OrderActivity's four lists, the order detail, cancel, logistics and receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderListTest {
    private final Host host = new Host();

    /** An order of one piece of the goods' spec, made from the cart; returns its id. */
    private static String order(String goods, String spec) throws Exception {
        CartManager.instance.add(goods, "0", spec, 1);
        CartManager.instance.load();
        CartManager.instance.selectAll(true);
        String id = ApiWrapper.getInstance().makeOrder(new MakeOrder(CartManager.instance.getSelects())).id;
        CartManager.instance.clean();
        return id;
    }

    /** A member with an unpaid AirPods order, a paid Mate 60 order and a paid iPad order shipped by SF; returns the iPad's id. */
    private String orders(int type) throws Exception {
        Host.member();
        boolean[] done = {false};
        ApiWrapper.getInstance().createAddress("张三", "13800000001", "广东省", "深圳市", "南山区", "科技园1号", true)
                .subscribe(v -> { }, Throwable::printStackTrace, () -> done[0] = true);
        host.until(() -> done[0]);
        order("3", "31");
        String shipped = order("2", "21"), paid = order("4", "41");
        Host.server().takePayment(shipped);
        Host.server().takePayment(paid);
        Host.server().shipOrder(shipped, "顺丰速运", "SF123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("order_type", type));
        host.settle(500);
        return shipped;
    }

    private RecyclerView list() {
        ViewPager vp = host.view(R.id.vp);
        return ((Fragment) ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem())).getView().findViewById(R.id.rv);
    }

    /** The shown texts of the order list's rows (status, goods name, buttons). */
    private String rows() {
        RecyclerView rv = list();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            for (int id : new int[]{R.id.status, R.id.name, R.id.pay, R.id.cancel}) {
                View v = rv.getChildAt(i).findViewById(id);
                if (v != null && v.isShown()) b.append(((TextView) v).getText()).append(' ');
            }
        }
        return b.toString().trim();
    }

    private void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!v.isShown()) continue;
            while (!v.hasOnClickListeners()) v = (View) v.getParent(); // the row, for a text in it
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-click guard
            v.performClick();
            host.settle(500);
            return;
        }
        throw new AssertionError("no " + text + " shown");
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void tabsFollowTheServerByStatusAndPageIn20s() throws Exception {
        orders(4);
        for (int i = 0; i < 18; i++) order("14", "141");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click(R.id.tabZone);
        tap(host.view(R.id.container), "待付款");
        host.waitFor(OrderActivity.class);
        host.settle(500);
        ViewPager vp = host.view(R.id.vp);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(19 * 3, list().getAdapter().getItemCount());
        assertTrue(rows().startsWith("待付款 华为手机壳 立即付款 取消订单"));

        tap(host.view(R.id.indicator), "进行中");
        assertEquals(2, vp.getCurrentItem());
        assertEquals("待发货 华为 Mate 60 待收货 Apple iPad Air 确认收货 查看物流", rows());

        vp.setCurrentItem(0); // a swipe to 全部
        host.settle(500);
        assertEquals(20 * 3, list().getAdapter().getItemCount());
        ((Refresh) ((View) list().getParent())).autoLoadMore();
        host.settle(800);
        assertEquals(21 * 3, list().getAdapter().getItemCount());
    }

    @Test
    public void orderOpensItsDetailFromTheList() throws Exception {
        orders(1);
        tap(list(), "Apple AirPods Pro");
        host.waitFor(OrderDetailActivity.class);
        host.settle(300);
        assertEquals("待付款订单", text(R.id.title));
        assertEquals("待付款", text(R.id.status));
        assertTrue(text(R.id.time), text(R.id.time).matches("订单还剩00时(29|30)分\\d+失效"));
        assertEquals("张三", text(R.id.name));
        assertEquals("广东省深圳市南山区科技园1号", text(R.id.address));
        assertEquals(1, ((RecyclerView) host.view(R.id.rv)).getAdapter().getItemCount());
        assertEquals("1899", text(R.id.price));
        assertEquals("确认付款", text(R.id.pay));
    }

    @Test
    public void cancelTakesAnUnpaidOrderOffTheUnpaidTab() throws Exception {
        orders(1);
        tap(list(), "取消订单");
        assertEquals(0, list().getAdapter().getItemCount());
        ArrayList<View> empty = new ArrayList<>();
        host.view(R.id.vp).findViewsWithText(empty, "您还没有任何订单", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(empty.isEmpty());
    }

    @Test
    public void logisticsOfAShippedOrderShowCarrierAndNumber() throws Exception {
        orders(2);
        tap(list(), "查看物流");
        host.waitFor(LogisticsActivity.class);
        host.settle(300);
        assertEquals("顺丰速运", text(R.id.company));
        assertEquals("SF123456", text(R.id.no));
    }

    @Test
    public void confirmedReceiptMovesTheOrderToCompleted() throws Exception {
        String shipped = orders(2);
        tap(list(), "确认收货");
        host.waitFor(OrderDetailActivity.class);
        host.settle(300);
        assertEquals("待收货", text(R.id.status));
        assertTrue(text(R.id.time), text(R.id.time).startsWith("剩余6天23时59分"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        host.click(R.id.pay);
        host.waitFor(OrderActivity.class);
        host.settle(500);
        assertEquals("待发货 华为 Mate 60", rows());
        tap(host.view(R.id.indicator), "已完成");
        assertEquals("已完成 Apple iPad Air", rows());
        assertEquals(1, (int) ApiWrapper.getInstance().getOrderDetail(shipped).blockingFirst().status);
    }
}
