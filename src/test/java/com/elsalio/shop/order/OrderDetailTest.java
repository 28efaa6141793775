package com.elsalio.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Order confirm and pay (issue 9, jobs 7-8): OrderDetailActivity in confirm mode, the address list and PayTransferActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private final Host host = new Host();

    /** An order of AirPods x1 (1899) and a flash-sale iPhone 15 128G (5999, sale 5499) made from the cart, opened for confirm. */
    private OrderDetail confirm() throws Exception {
        CartManager.instance.add("3", "0", "31", 1);
        CartManager.instance.add("1", "501", "11", 1);
        CartManager.instance.load();
        CartManager.instance.selectAll(true);
        OrderDetail order = new OrderDetail(ApiWrapper.getInstance().makeOrder(new MakeOrder(CartManager.instance.getSelects())));
        CartManager.instance.clean();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", order));
        host.settle(300);
        return order;
    }

    private void address(boolean isDefault) {
        boolean[] done = {false};
        ApiWrapper.getInstance().createAddress("张三", "13800000001", "广东省", "深圳市", "南山区", "科技园1号", isDefault)
                .subscribe(v -> { }, Throwable::printStackTrace, () -> done[0] = true);
        host.until(() -> done[0]);
    }

    private void tap(int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-click guard
        host.click(id);
        host.settle(300);
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The prompt shown by the order screen under the tag, and its message. */
    private String prompt(String tag) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        ArrayList<View> found = new ArrayList<>();
        dialog.getView().findViewsWithText(found, "订单支付", View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getText().toString();
    }

    @Test
    public void confirmShowsOrderAndTakesTheAddressFromTheList() throws Exception {
        Host.member();
        confirm();
        assertEquals("确认订单", text(R.id.title));
        assertEquals(2, ((RecyclerView) host.view(R.id.rv)).getAdapter().getItemCount());
        assertEquals("7898", text(R.id.originPrice));
        assertEquals("500", text(R.id.discountPrice));
        assertEquals("7398", text(R.id.price));
        assertTrue(host.view(R.id.payWx).isSelected());
        tap(R.id.alipayWrapper);
        assertTrue(host.view(R.id.payAlipay).isSelected());
        assertFalse(host.view(R.id.payWx).isSelected());
        tap(R.id.pay);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        address(false);
        tap(R.id.addressWrapper);
        host.waitFor(AddressActivity.class);
        host.settle(300);
        ((RecyclerView) host.view(R.id.rv)).getChildAt(0).performClick();
        host.waitFor(OrderDetailActivity.class);
        assertEquals("张三", text(R.id.name));
        assertEquals("广东省深圳市南山区科技园1号", text(R.id.address));

        // a default address goes with the next order and is preselected
        Host.member();
        address(true);
        confirm();
        assertEquals("张三", text(R.id.name));
        assertFalse(host.view(R.id.create).isShown());
    }

    @Test
    public void payByAlipayFailsUnlessTheStandInAnswersPaid() throws Exception {
        Host.member();
        address(true);
        OrderDetail order = confirm();
        tap(R.id.alipayWrapper);
        tap(R.id.pay);
        host.settle(500);
        assertTrue(prompt("failure").startsWith("支付宝不可用"));
        assertEquals(2, (int) ApiWrapper.getInstance().getOrderDetail(order.id).blockingFirst().repayStatus);

        PayTask.answerPaidForTest = true;
        try {
            tap(R.id.pay);
            host.settle(500);
            assertEquals("订单支付成功，可在订单页查看详情", prompt("success"));
        } finally {
            PayTask.answerPaidForTest = false;
        }
        Activity screen = host.top();
        ArrayList<View> ok = new ArrayList<>();
        ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("success")).getView()
                .findViewsWithText(ok, "好的", View.FIND_VIEWS_WITH_TEXT);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ok.get(0).performClick();
        host.step();
        assertTrue(screen.isFinishing());
        assertEquals(order.id, shadowOf(screen).getResultIntent().getStringExtra("order_id"));
    }

    @Test
    public void payByWeChatSaysItIsNotInstalled() throws Exception {
        Host.member();
        address(true);
        confirm();
        tap(R.id.pay);
        host.settle(500);
        assertTrue(prompt("failure").startsWith("您的手机未安装微信"));
    }
}
