/*
 * Exercises CartActivity and Main's Cart tab for a member whose cart lines are put on the server
 * through CartManager before the screen opens. The tests drive the rows by tapping their select,
 * add and del views and the row itself, and read totals and button states back from the screen.
 * Where a count changes or a line is deleted, the screen is compared with the server's own list
 * fetched through ApiWrapper.getCarts. One test stops and restarts the server to check that a
 * failed reload leaves the cart as it was.
 */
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

import java.util.List;

/** Cart tab and screen: a member's lines of the server's cart, driven through the rows. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private final Host host = new Host();

    /** A member whose cart holds AirPods x1 (1899) and, on top, iPhone 15 128G x2 (5999) from the flash sale 501 (5499). */
    private RecyclerView cart() throws Exception {
        Host.member();
        // AirPods are added first, so the later iPhone line is listed on top as row 0; load() then
        // pulls the server's cart into CartManager before the screen opens.
        CartManager.instance.add("3", "0", "31", 1);
        CartManager.instance.add("1", "501", "11", 2);
        CartManager.instance.load();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        RecyclerView rv = host.view(R.id.rv);
        // Both rows must be laid out before the tests tap children by index.
        host.until(() -> rv.getChildCount() == 2);
        return rv;
    }

    /** A member whose cart holds AirPods x1, added on another phone, on Main's Cart tab once its row shows; returns the tab. */
    private static View cartTab(Host main) throws Exception {
        Host.member();
        CartManager.instance.add("3", "0", "31", 1);
        main.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // No load() is called here; the line reaches CartManager only through Main's own sync, so
        // the wait is on its count reaching 1.
        main.until(() -> CartManager.instance.getGoodsCarts().size() == 1); // Main's sync loads the cart
        main.click(R.id.tabCart);
        View tab = ((FragmentActivity) main.top()).getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName()).requireView();
        RecyclerView rv = tab.findViewById(R.id.rv);
        main.until(() -> rv.getChildCount() == 1);
        return tab;
    }

    /** Waits until the view with this id shows the text. */
    private void shows(int id, String text) {
        host.until(() -> text.equals(host.text(id)));
    }

    private View selectAll() {
        // The select-all toggle is looked up inside the buy button's parent, so it is not confused
        // with the rows' select views that share its id.
        return ((View) host.view(R.id.buy).getParent()).findViewById(R.id.select);
    }

    private static List<CartDto.CartGoodsDto> server() throws Exception {
        // Reads the first page of up to ten lines straight from the server, apart from the screen.
        return ApiWrapper.getInstance().getCarts(1, 10).cartList;
    }

    @Test
    public void guestIsSentToLoginAndMemberSeesServerLinesInCartTab() throws Exception {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        host.until(() -> host.view(R.id.empty).isShown());
        host.click(R.id.edit);
        host.waitFor(LoginActivity.class);

        View tab = cartTab(new Host());
        RecyclerView rv = tab.findViewById(R.id.rv);
        // The row shows the price with two decimals, so 1899 reads as 1899.00.
        assertEquals("Apple AirPods Pro", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("1899.00", ((TextView) rv.getChildAt(0).findViewById(R.id.price)).getText().toString());
        assertFalse(tab.findViewById(R.id.empty).isShown());
    }

    @Test
    public void cartTabShowsTheLineAddedOnTheScreenAbove() throws Exception {
        RecyclerView rv = cartTab(host).findViewById(R.id.rv);
        host.tap(rv.getChildAt(0));
        host.waitFor(GoodsDetailActivity.class);
        // Adding the AirPods spec again raises that line to 2, and goods 7 becomes a new Xiaomi 14
        // line; the expected row text 1899.00|-|2|+ is price, minus, count and plus.
        CartManager.instance.add("3", "0", "31", 1); // as the detail's spec dialog adds
        CartManager.instance.add("7", "0", "71", 1);
        CartManager.instance.load();
        host.back();
        host.waitFor(MainActivity.class);
        host.until(() -> Host.texts(rv).contains("1899.00|-|2|+") && Host.texts(rv).contains("小米 14"));
    }

    @Test
    public void selectingLinesSumsTheirTotalAndEnablesCheckout() throws Exception {
        RecyclerView rv = cart();
        assertFalse(host.view(R.id.buy).isEnabled());
        host.tap(rv.getChildAt(0).findViewById(R.id.select));
        // Row 0 is the iPhone line at the flash price: 2 x 5499 = 10998.00. Selecting all adds the
        // AirPods' 1899 for 12897.00.
        shows(R.id.total, "10998.00");
        assertTrue(host.view(R.id.buy).isEnabled());
        host.tap(selectAll());
        shows(R.id.total, "12897.00");
        assertTrue(selectAll().isSelected());
        host.tap(selectAll());
        // A second tap on select all clears every line, which disables checkout.
        host.until(() -> !host.view(R.id.buy).isEnabled());
    }

    /** A reload that fails keeps the cart; one that comes back drops the selection of the lines it replaced. */
    @Test
    public void reloadKeepsTheCartOnFailureAndClearsTheSelection() throws Exception {
        RecyclerView rv = cart();
        host.tap(rv.getChildAt(0).findViewById(R.id.select));
        shows(R.id.total, "10998.00");
        // The server is restarted in finally, so it stays up for the rest of the test even if load
        // throws.
        Host.server().stop();
        try {
            CartManager.instance.load();
        } finally {
            Host.server().start();
        }
        // The failed reload kept both lines in CartManager.
        assertEquals(2, CartManager.instance.getGoodsCarts().size());
        host.tap(rv.getChildAt(1));
        host.waitFor(GoodsDetailActivity.class);
        // A successful reload replaces the lines, so the earlier selection is gone when the cart
        // shows again: checkout is disabled and the total hidden.
        CartManager.instance.load(); // as the detail's add to cart does
        host.back();
        host.waitFor(CartActivity.class);
        host.until(() -> !host.view(R.id.buy).isEnabled() && !host.view(R.id.total).isShown());
    }

    @Test
    public void plusAndMinusChangeTheServerCountAndTheTotal() throws Exception {
        RecyclerView rv = cart();
        // Row 1 is AirPods at 1899: plus makes 2 x 1899 = 3798.00 with a server count of 2, and
        // minus returns to 1899.00 and 1. The check relies on server index 1 being the same line
        // as row 1.
        View row = rv.getChildAt(1);
        host.tap(row.findViewById(R.id.select));
        host.tap(row.findViewById(R.id.add));
        shows(R.id.total, "3798.00");
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());
        assertEquals(2, (int) server().get(1).goodCount);
        host.tap(row.findViewById(R.id.del));
        shows(R.id.total, "1899.00");
        assertEquals(1, (int) server().get(1).goodCount);
    }

    @Test
    public void deleteInEditModeRemovesLinesFromServerAndScreen() throws Exception {
        RecyclerView rv = cart();
        host.click(R.id.edit);
        // In edit mode the buy button turns into delete (删除) and returns to checkout (结算) once the
        // delete is done.
        shows(R.id.buy, "删除");
        host.tap(rv.getChildAt(0).findViewById(R.id.select));
        host.click(R.id.buy);
        host.until(() -> rv.getChildCount() == 1);
        assertEquals("结算", host.text(R.id.buy));
        assertEquals("Apple AirPods Pro", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The server also lists only the one remaining line.
        assertEquals(1, server().size());
    }

    @Test
    public void checkoutMakesTheOrderAndOpensItForConfirm() throws Exception {
        cart();
        host.tap(selectAll());
        host.click(R.id.buy);
        host.waitFor(OrderDetailActivity.class);
        // The order shows the 12897 total of both lines; checkout empties the server's cart, so
        // back on the cart screen the empty view shows.
        shows(R.id.price, "12897");
        assertEquals("确认订单", host.text(R.id.title));
        assertTrue(server().isEmpty());
        host.back();
        host.waitFor(CartActivity.class);
        host.until(() -> host.view(R.id.empty).isShown());
    }

    @Test
    public void lineOpensItsGoodsOrActivityDetail() throws Exception {
        RecyclerView rv = cart();
        host.tap(rv.getChildAt(0));
        Intent activity = host.waitFor(GoodsDetailActivity.class).getIntent();
        // The flash-sale row opens the detail by activity id 501 with goods_type 2, while the
        // plain AirPods row opens it by goods id 3 with type 1.
        assertEquals("501", activity.getStringExtra("goods_id"));
        assertEquals(2, activity.getIntExtra("goods_type", 0));
        host.back();
        host.waitFor(CartActivity.class);
        host.tap(rv.getChildAt(1));
        Intent goods = host.waitFor(GoodsDetailActivity.class).getIntent();
        assertEquals("3", goods.getStringExtra("goods_id"));
        assertEquals(1, goods.getIntExtra("goods_type", 0));
    }
}
