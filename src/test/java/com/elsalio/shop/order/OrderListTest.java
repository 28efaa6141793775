/*
 * Exercises the member's order lists under Robolectric on a tall screen. orders() seeds one unpaid
 * order, one paid order and one order that is paid and shipped, using the cart, the API and Host's
 * server, then opens OrderActivity on a tab. A ViewPager holds the tabs as fragments, each with
 * its own RecyclerView: list() reaches the one in use and rows() flattens its shown rows to text.
 * Tests wait on that text or on adapter counts, which the tests take as three items per order, and
 * tap rows by their text.
 */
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

import java.util.ArrayList;
import java.util.function.Supplier;

/** My orders: OrderActivity's four lists, the order detail, cancel, logistics and receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderListTest {
    private final Host host = new Host();

    /** An order of one piece of the goods' spec, made from the cart; returns its id. */
    private static String order(String goods, String spec) throws Exception {
        // The second argument is "0" for plain goods, and one piece is ordered; the cart is
        // cleaned before returning, ahead of the next call's load and selectAll.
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
        host.address(true);
        order("3", "31");
        String shipped = order("2", "21"), paid = order("4", "41");
        // Only the two later orders are paid, so the AirPods order stays unpaid; only the iPad
        // order is shipped, with the carrier and number that the logistics test reads back.
        Host.server().takePayment(shipped);
        Host.server().takePayment(paid);
        Host.server().shipOrder(shipped, "顺丰速运", "SF123456");
        // order_type picks the opening tab: 1 shows the unpaid AirPods row, and 2 shows the paid
        // orders.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("order_type", type));
        return shipped;
    }

    private RecyclerView list() {
        return list(((ViewPager) host.view(R.id.vp)).getCurrentItem());
    }

    private RecyclerView list(int tab) {
        // getItem(tab) is taken as the fragment the pager shows; its view stays null until that
        // fragment is created.
        return ((Fragment) ((FragmentStatePagerAdapter) ((ViewPager) host.view(R.id.vp)).getAdapter()).getItem(tab)).getView().findViewById(R.id.rv);
    }

    /** The shown texts of the order list's rows (status, goods name, buttons). */
    private String rows() {
        RecyclerView rv = list();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only these four ids are read, and only when shown, so a row reads for example "待付款
            // 华为手机壳 立即付款 取消订单".
            for (int id : new int[]{R.id.status, R.id.name, R.id.pay, R.id.cancel}) {
                View v = rv.getChildAt(i).findViewById(id);
                if (v != null && v.isShown()) b.append(((TextView) v).getText()).append(' ');
            }
        }
        return b.toString().trim();
    }

    /** Waits until a view with this text shows under the root, and taps it (or the row around it). */
    private void tap(Supplier<View> root, String text) {
        // A one-slot array lets the lambda hand the found view out.
        View[] shown = {null};
        host.until(() -> {
            ArrayList<View> found = new ArrayList<>();
            root.get().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // The assignment yields the view, so the check returns true on the first shown match.
            for (View v : found) if (v.isShown()) return (shown[0] = v) != null;
            return false;
        });
        View v = shown[0];
        while (!v.hasOnClickListeners()) v = (View) v.getParent(); // the row, for a text in it
        host.tap(v);
    }

    /** Waits until the list's rows read as given. */
    private void rows(String rows) {
        host.until(() -> rows.equals(rows()));
    }

    private void items(int count) {
        host.until(() -> list().getAdapter().getItemCount() == count);
    }

    @Test
    public void tabsFollowTheServerByStatusAndPageIn20s() throws Exception {
        // orders(4) only seeds the data; the test then starts from Main to check that the zone's
        // 待付款 entry opens the unpaid tab.
        orders(4);
        // Together with the AirPods order this makes 19 unpaid orders and 21 orders in all.
        for (int i = 0; i < 18; i++) order("14", "141");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click(R.id.tabZone);
        tap(() -> host.view(R.id.container), "待付款");
        host.waitFor(OrderActivity.class);
        ViewPager vp = host.view(R.id.vp);
        assertEquals(1, vp.getCurrentItem());
        // 19 orders at three adapter items each, which fits within one page of 20.
        items(19 * 3);
        assertTrue(rows().startsWith("待付款 华为手机壳 立即付款 取消订单"));

        tap(() -> host.view(R.id.indicator), "进行中");
        assertEquals(2, vp.getCurrentItem());
        // The in-progress tab holds the paid but unshipped Mate 60 and the shipped iPad, and their
        // buttons differ.
        rows("待发货 华为 Mate 60 待收货 Apple iPad Air 确认收货 查看物流");

        vp.setCurrentItem(0); // a swipe to 全部
        // The all tab stops at its first page of 20 of the 21 orders, which is 60 items.
        items(20 * 3);
        ((Refresh) ((View) list().getParent())).autoLoadMore();
        // Loading more adds the 21st order, for 63 items.
        items(21 * 3);
    }

    @Test
    public void orderOpensItsDetailFromTheList() throws Exception {
        orders(1);
        tap(this::list, "Apple AirPods Pro");
        host.waitFor(OrderDetailActivity.class);
        host.until(() -> "张三".equals(host.text(R.id.name)));
        assertEquals("待付款订单", host.text(R.id.title));
        assertEquals("待付款", host.text(R.id.status));
        // The countdown may already have ticked below 30 minutes, so either 29 or 30 passes.
        assertTrue(host.text(R.id.time), host.text(R.id.time).matches("订单还剩00时(29|30)分\\d+失效"));
        assertEquals("广东省深圳市南山区科技园1号", host.text(R.id.address));
        assertEquals(1, ((RecyclerView) host.view(R.id.rv)).getAdapter().getItemCount());
        assertEquals("1899", host.text(R.id.price));
        assertEquals("确认付款", host.text(R.id.pay));
    }

    @Test
    public void cancelTakesAnUnpaidOrderOffTheUnpaidTab() throws Exception {
        orders(1);
        tap(this::list, "取消订单");
        // Cancelling leaves the unpaid tab with no rows, and the empty text shows instead.
        items(0);
        ArrayList<View> empty = new ArrayList<>();
        host.view(R.id.vp).findViewsWithText(empty, "您还没有任何订单", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(empty.isEmpty());
    }

    @Test
    public void logisticsOfAShippedOrderShowCarrierAndNumber() throws Exception {
        orders(2);
        tap(this::list, "查看物流");
        host.waitFor(LogisticsActivity.class);
        host.until(() -> "顺丰速运".equals(host.text(R.id.company)));
        assertEquals("SF123456", host.text(R.id.no));
    }

    @Test
    public void confirmedReceiptMovesTheOrderToCompleted() throws Exception {
        // shipped holds the iPad order's id.
        String shipped = orders(2);
        tap(this::list, "确认收货");
        host.waitFor(OrderDetailActivity.class);
        host.until(() -> "待收货".equals(host.text(R.id.status)));
        // The receipt countdown has only just started, so it reads 6 days 23 hours 59 minutes.
        assertTrue(host.text(R.id.time), host.text(R.id.time).startsWith("剩余6天23时59分"));
        // On a shipped order the pay button confirms receipt and returns to the list.
        host.click(R.id.pay);
        host.waitFor(OrderActivity.class);
        // The in-progress tab keeps only the unshipped Mate 60.
        rows("待发货 华为 Mate 60");
        // One order at three items each is 3.
        host.until(() -> list(3).getAdapter().getItemCount() == 3); // the update's reload of the 已完成 tab
        tap(() -> host.view(R.id.indicator), "已完成");
        rows("已完成 Apple iPad Air");
        // The order's status is also checked against the server's own record.
        assertEquals(1, (int) ApiWrapper.getInstance().getOrderDetail(shipped).blockingFirst().status);
    }
}
