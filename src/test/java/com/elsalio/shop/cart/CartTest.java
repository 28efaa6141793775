package com.elsalio.shop.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalio.shop.Host;
import com.elsalio.shop.R;
import com.elsalio.shop.data.doo.CartManager;
import com.elsalio.shop.data.dto.CartDto;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.mvp.view.home.tab.CartFragment;
import com.elsalio.shop.mvp.view.mall.CartActivity;
import com.elsalio.shop.mvp.view.mall.GoodsDetailActivity;
import com.elsalio.shop.mvp.view.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Cart tab and screen (issue 9, jobs 1-6): a member's lines of the server's cart, driven through the rows. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private final Host host = new Host();

    /** A member whose cart holds AirPods x1 (1899) and, on top, iPhone 15 128G x2 (5999) from the flash sale 501 (5499). */
    private RecyclerView cart() throws Exception {
        Host.member();
        CartManager.instance.add("3", "0", "31", 1);
        CartManager.instance.add("1", "501", "11", 2);
        CartManager.instance.load();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        host.settle(300);
        return host.view(R.id.rv);
    }

    private void tap(View v) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-click guard
        v.performClick();
        host.settle(300);
    }

    private String text(int id) {
        return ((TextView) host.view(R.id.title).getRootView().findViewById(id)).getText().toString();
    }

    private View selectAll() {
        return ((View) host.view(R.id.buy).getParent()).findViewById(R.id.select);
    }

    private static List<CartDto.CartGoodsDto> server() throws Exception {
        return ApiWrapper.getInstance().getCarts(1, 10).cartList;
    }

    @Test
    public void guestIsSentToLoginAndMemberSeesServerLinesInCartTab() throws Exception {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        host.settle(300);
        assertTrue(host.view(R.id.empty).isShown());
        tap(host.view(R.id.edit));
        assertTrue(host.top() instanceof LoginActivity);

        Host.member();
        CartManager.instance.add("3", "0", "31", 1);
        CartManager.instance.load();
        Host main = new Host();
        main.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.click(R.id.tabCart);
        View tab = ((FragmentActivity) main.top()).getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName()).getView();
        RecyclerView rv = tab.findViewById(R.id.rv);
        main.until(() -> rv.getChildCount() == 1);
        assertEquals("Apple AirPods Pro", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("1899.00", ((TextView) rv.getChildAt(0).findViewById(R.id.price)).getText().toString());
        assertFalse(tab.findViewById(R.id.empty).isShown());
    }

    @Test
    public void selectingLinesSumsTheirTotalAndEnablesCheckout() throws Exception {
        RecyclerView rv = cart();
        assertFalse(host.view(R.id.buy).isEnabled());
        tap(rv.getChildAt(0).findViewById(R.id.select));
        assertEquals("10998.00", text(R.id.total));
        assertTrue(host.view(R.id.buy).isEnabled());
        tap(selectAll());
        assertEquals("12897.00", text(R.id.total));
        assertTrue(selectAll().isSelected());
        tap(selectAll());
        assertFalse(host.view(R.id.buy).isEnabled());
    }

    @Test
    public void plusAndMinusChangeTheServerCountAndTheTotal() throws Exception {
        RecyclerView rv = cart();
        View row = rv.getChildAt(1);
        tap(row.findViewById(R.id.select));
        tap(row.findViewById(R.id.add));
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());
        assertEquals("3798.00", text(R.id.total));
        assertEquals(2, (int) server().get(1).goodCount);
        tap(row.findViewById(R.id.del));
        assertEquals("1899.00", text(R.id.total));
        assertEquals(1, (int) server().get(1).goodCount);
    }

    @Test
    public void deleteInEditModeRemovesLinesFromServerAndScreen() throws Exception {
        RecyclerView rv = cart();
        tap(host.view(R.id.edit));
        assertEquals("删除", text(R.id.buy));
        tap(rv.getChildAt(0).findViewById(R.id.select));
        tap(host.view(R.id.buy));
        assertEquals("结算", text(R.id.buy));
        assertEquals(1, rv.getChildCount());
        assertEquals("Apple AirPods Pro", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(1, server().size());
    }

    @Test
    public void checkoutMakesTheOrderAndOpensItForConfirm() throws Exception {
        cart();
        tap(selectAll());
        tap(host.view(R.id.buy));
        OrderDetailActivity order = host.waitFor(OrderDetailActivity.class);
        host.settle(300);
        assertEquals("确认订单", text(R.id.title));
        assertEquals("12897", text(R.id.price));
        assertTrue(server().isEmpty());
        host.back();
        host.waitFor(CartActivity.class);
        host.settle(300);
        assertTrue(host.view(R.id.empty).isShown());
    }

    @Test
    public void lineOpensItsGoodsOrActivityDetail() throws Exception {
        RecyclerView rv = cart();
        tap(rv.getChildAt(0));
        Intent activity = host.waitFor(GoodsDetailActivity.class).getIntent();
        assertEquals("501", activity.getStringExtra("goods_id"));
        assertEquals(2, activity.getIntExtra("goods_type", 0));
        host.back();
        host.waitFor(CartActivity.class);
        tap(rv.getChildAt(1));
        Intent goods = host.waitFor(GoodsDetailActivity.class).getIntent();
        assertEquals("3", goods.getStringExtra("goods_id"));
        assertEquals(1, goods.getIntExtra("goods_type", 0));
    }
}
