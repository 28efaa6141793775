package com.elsalio.shop.order;

import static org.junit.Assert.*;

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
import com.elsalio.shop.mvp.view.order.LogisticsActivity;
import com.elsalio.shop.mvp.view.order.OrderActivity;
import com.elsalio.shop.mvp.view.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OrderListTest {
    private static String order(String goods, String spec) throws Exception {
        CartManager.instance.add(goods, "0", spec, 1);
        CartManager.instance.load();
        CartManager.instance.selectAll(true);
        String id = ApiWrapper.getInstance().makeOrder(new MakeOrder(CartManager.instance.getSelects())).id;
        CartManager.instance.clean();
        return id;
    }

    private static RecyclerView list(Host host) {
        ViewPager vp = host.view(R.id.vp);
        return ((Fragment) ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem())).getView().findViewById(R.id.rv);
    }

    private static String rows(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            for (int id : new int[]{R.id.status, R.id.name, R.id.pay, R.id.cancel}) {
                View v = row.findViewById(id);
                if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append(' ');
            }
            b.append("| ");
        }
        return b.toString();
    }

    private static void tap(Host host, View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v.isShown()) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); v.performClick(); host.step(); return; }
        throw new AssertionError("no " + text);
    }

    @Test
    public void explore() throws Exception {
        Host host = new Host();
        Host.member();
        String a = order("3", "31");
        String b = order("2", "21");
        String c = order("4", "41");
        Host.server().takePayment(b);
        Host.server().takePayment(c);
        Host.server().shipOrder(b, "顺丰速运", "SF123456");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("order_type", 1));
        host.settle(800);
        ViewPager vp = host.view(R.id.vp);
        System.out.println("tab " + vp.getCurrentItem() + " rows " + rows(list(host)));
        host.screenshot("ol-1");
        vp.setCurrentItem(2);
        host.settle(800);
        System.out.println("tab " + vp.getCurrentItem() + " rows " + rows(list(host)));
        vp.setCurrentItem(0);
        host.settle(800);
        System.out.println("tab " + vp.getCurrentItem() + " rows " + rows(list(host)));
        vp.setCurrentItem(1);
        host.settle(800);
        list(host).getChildAt(2).findViewById(R.id.cancel).performClick();
        host.settle(800);
        System.out.println("after cancel tab " + vp.getCurrentItem() + " rows " + rows(list(host)) + ShadowToast.getTextOfLatestToast());
        vp.setCurrentItem(2);
        host.settle(800);
        tap(host, list(host), "查看物流");
        host.waitFor(LogisticsActivity.class);
        host.settle(500);
        System.out.println("logistics " + ((TextView) host.view(R.id.company)).getText() + " " + ((TextView) host.view(R.id.no)).getText());
        host.back();
        host.waitFor(OrderActivity.class);
        tap(host, list(host), "确认收货");
        host.waitFor(OrderDetailActivity.class);
        host.settle(500);
        host.screenshot("ol-2");
        System.out.println("detail " + ((TextView) host.view(R.id.title)).getText() + " " + ((TextView) host.view(R.id.status)).getText() + " " + ((TextView) host.view(R.id.time)).getText());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        host.click(R.id.pay);
        host.waitFor(OrderActivity.class);
        host.settle(800);
        System.out.println("after receive tab " + vp.getCurrentItem() + " rows " + rows(list(host)));
        tap(host, host.view(R.id.indicator), "已完成");
        host.settle(800);
        System.out.println("tab " + vp.getCurrentItem() + " rows " + rows(list(host)));
    }
}
