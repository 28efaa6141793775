/*
 * Drives the order confirm screen under Robolectric: each test signs in a member, makes an order
 * from the cart through the API, opens OrderDetailActivity with it and waits for the confirm title
 * before tapping. The tests check the sums, the payment choice, picking an address from
 * AddressActivity, and the failure and success prompts that the screen shows as tagged dialog
 * fragments, which prompt() reads.
 */
package com.elsalio.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.elsalio.shop.Host;
import com.elsalio.shop.R;
import com.elsalio.shop.data.doo.CartManager;
import com.elsalio.shop.data.doo.MakeOrder;
import com.elsalio.shop.data.doo.OrderDetail;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.mvp.view.order.OrderDetailActivity;
import com.elsalio.shop.mvp.view.zone.address.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Order confirm and pay: OrderDetailActivity in confirm mode, the address list and PayTransferActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Host.
     */
    private final Host host = new Host();

    /** An order of AirPods x1 (1899) and a flash-sale iPhone 15 128G (5999, sale 5499) made from the cart, opened for confirm. */
    private OrderDetail confirm() throws Exception {
        // The second argument is "0" for plain goods and "501" for the flash sale, so the sums are
        // 1899 + 5999 = 7898 before the 5999 − 5499 = 500 sale cut.
        CartManager.instance.add("3", "0", "31", 1);
        CartManager.instance.add("1", "501", "11", 1);
        CartManager.instance.load();
        CartManager.instance.selectAll(true);
        // The order is made on the server before the screen opens; the screen gets it only through
        // the "order" extra, and tests read it back by its id.
        OrderDetail order = new OrderDetail(ApiWrapper.getInstance().makeOrder(new MakeOrder(CartManager.instance.getSelects())));
        CartManager.instance.clean();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", order));
        // Waiting for the confirm title makes sure later clicks land on a screen that has loaded.
        host.until(() -> "确认订单".equals(host.text(R.id.title)));
        return order;
    }

    private DialogFragment dialog(String tag) {
        // Looks in the top screen's support fragment manager; the result is null until a fragment
        // under that tag has been added.
        return (DialogFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the prompt the order screen shows under the tag, and returns its message. */
    private String prompt(String tag) {
        // Both the fragment and its view must exist, since a just-added DialogFragment has no view
        // until it is created.
        host.until(() -> dialog(tag) != null && dialog(tag).getView() != null);
        DialogFragment dialog = dialog(tag);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the words, so any message holding 订单支付 is
        // found; the first match is taken.
        dialog.getView().findViewsWithText(found, "订单支付", View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getText().toString();
    }

    @Test
    public void confirmShowsOrderAndTakesTheAddressFromTheList() throws Exception {
        Host.member();
        confirm();
        // Two rows, one per cart line, and 7898 − 500 = 7398 is the amount to pay.
        assertEquals(2, ((RecyclerView) host.view(R.id.rv)).getAdapter().getItemCount());
        assertEquals("7898", host.text(R.id.originPrice));
        assertEquals("500", host.text(R.id.discountPrice));
        assertEquals("7398", host.text(R.id.price));
        // WeChat is selected by default, and choosing Alipay must unselect it.
        assertTrue(host.view(R.id.payWx).isSelected());
        host.click(R.id.alipayWrapper);
        assertTrue(host.view(R.id.payAlipay).isSelected());
        assertFalse(host.view(R.id.payWx).isSelected());
        // Paying with no address stops at a toast before any payment starts.
        host.click(R.id.pay);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        host.address(false);
        host.click(R.id.addressWrapper);
        host.waitFor(AddressActivity.class);
        host.until(() -> ((RecyclerView) host.view(R.id.rv)).getChildCount() > 0);
        // Tapping the first address row returns to the order screen with that address filled in.
        host.tap(((RecyclerView) host.view(R.id.rv)).getChildAt(0));
        host.waitFor(OrderDetailActivity.class);
        assertEquals("张三", host.text(R.id.name));
        assertEquals("广东省深圳市南山区科技园1号", host.text(R.id.address));

        // a default address goes with the next order and is preselected
        Host.member();
        host.address(true);
        confirm();
        host.until(() -> "张三".equals(host.text(R.id.name)));
        // Once an address is shown, the create-address entry is hidden.
        assertFalse(host.view(R.id.create).isShown());
    }

    @Test
    public void payByAlipayFailsUnlessTheStandInAnswersPaid() throws Exception {
        Host.member();
        host.address(true);
        OrderDetail order = confirm();
        host.click(R.id.alipayWrapper);
        host.click(R.id.pay);
        // Without the flag, Alipay fails and the server records repayStatus 2 for the order, read
        // back by its id.
        assertTrue(prompt("failure").startsWith("支付宝不可用"));
        assertEquals(2, (int) ApiWrapper.getInstance().getOrderDetail(order.id).blockingFirst().repayStatus);

        // The flag is static, so it is reset in finally; this keeps later tests on the failing
        // path even if the assertion throws.
        PayTask.answerPaidForTest = true;
        try {
            host.click(R.id.pay);
            assertEquals("订单支付成功，可在订单页查看详情", prompt("success"));
        } finally {
            PayTask.answerPaidForTest = false;
        }
        // The screen is held before the tap, since host.top() may change once the screen finishes.
        Activity screen = host.top();
        ArrayList<View> ok = new ArrayList<>();
        dialog("success").getView().findViewsWithText(ok, "好的", View.FIND_VIEWS_WITH_TEXT);
        host.tap(ok.get(0));
        assertTrue(screen.isFinishing());
        // Tapping 好的 finishes the screen and returns the order id as its result.
        assertEquals(order.id, shadowOf(screen).getResultIntent().getStringExtra("order_id"));
    }

    @Test
    public void payByWeChatSaysItIsNotInstalled() throws Exception {
        Host.member();
        host.address(true);
        confirm();
        host.click(R.id.pay);
        // WeChat is the default, so paying at once tries WeChat and fails with the not-installed
        // prompt.
        assertTrue(prompt("failure").startsWith("您的手机未安装微信"));
    }
}
