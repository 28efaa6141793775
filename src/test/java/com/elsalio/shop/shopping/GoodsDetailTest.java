/*
 * Tests goods detail screens under Robolectric on a narrow, tall screen, most of them starting as
 * a guest on MallActivity searched for Mate 60. Helpers open a detail by id and type and wait for
 * its 已选 row, find the GoodsDetailDialog spec sheet among the top screen's fragments, tap its
 * buttons or spec rows, and flatten its text. Flows that need a member go through signInFor, which
 * first lets the guest land on Login. Results are read from the flattened screen text, toasts, the
 * server's cart and the intents of the screens that open.
 */
package com.elsalio.shop.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.elsalio.shop.Host.texts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalio.shop.Host;
import com.elsalio.shop.R;
import com.elsalio.shop.data.dto.CartDto;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.mvp.view.common.WebActivity;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.mvp.view.mall.CartActivity;
import com.elsalio.shop.mvp.view.mall.GoodsDetailActivity;
import com.elsalio.shop.mvp.view.mall.GoodsDetailDialog;
import com.elsalio.shop.mvp.view.mall.MallActivity;
import com.elsalio.shop.mvp.view.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** Goods detail of plain and activity goods, the spec dialog, add to cart, buy now, cart and customer service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GoodsDetailTest {
    /** Opens the detail of goods (type 1) or of activity goods (type 2) from the screen on top and waits for it. */
    private static GoodsDetailActivity open(Host host, String id, int type) {
        // The top screen is passed as the context, so the detail opens on top of whatever is
        // shown.
        GoodsDetailActivity.start(host.top(), id, type);
        // One step lets the start run, so the detail is on top before the wait begins.
        host.step();
        // 已选 shows only once the detail's data has loaded.
        host.until(() -> host.screen().contains("已选"));
        return (GoodsDetailActivity) host.top();
    }

    /** The spec dialog shown on the top screen, or null. */
    private static View dialog(Host host) {
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            // Only an added GoodsDetailDialog counts, so the helper returns null once the dialog
            // is dismissed; the dialog's decor view holds the whole sheet.
            if (f instanceof GoodsDetailDialog && f.isAdded()) return ((GoodsDetailDialog) f).getDialog().getWindow().getDecorView();
        }
        return null;
    }

    /** Taps the view with this id in the dialog, or the spec with this name, n times. */
    private static void tap(Host host, Object what, int n) {
        View d = dialog(host);
        // An Integer is a view id; any other value is a spec name, matched against each spec row's
        // whole text.
        View v = what instanceof Integer ? d.findViewById((Integer) what) : null;
        RecyclerView specs = d.findViewById(R.id.rv);
        // The loop has no end test of its own and stops at the first row whose text equals the
        // name.
        for (int i = 0; v == null; i++) if (texts(specs.getChildAt(i)).equals(what)) v = specs.getChildAt(i);
        // All n clicks happen before one step, so limits such as stock apply to the final count.
        for (int i = 0; i < n; i++) v.performClick();
        host.step();
    }

    /** Taps the spec row of the detail, and waits for the dialog. */
    private static void specRow(Host host) {
        host.click(R.id.spec);
        // The dialog appears asynchronously, so the helper waits for it.
        host.until(() -> dialog(host) != null);
    }

    /** Dialog shown text from the price on: price, second price, stock, discount, privilege, specs, count, button. */
    private static String shown(Host host) {
        // texts joins the shown texts with "|"; the regex drops the leading close button and the
        // field after it, so the string starts at the price.
        return texts(dialog(host)).replaceFirst("^关闭\\|[^|]*\\|", "");
    }

    /** A guest's tap on the button leads to Login; the guest signs in meanwhile and taps again. */
    private static void signInFor(Host host, int id) {
        // A guest's tap opens Login; going back and signing in with Host.member() lets the second
        // tap go through as a member.
        host.click(id);
        host.waitFor(LoginActivity.class);
        host.back();
        Host.member();
        host.click(id);
    }

    private static Host guestOnMall() {
        Host host = new Host();
        // The "value" extra makes the mall open already searched for Mate 60.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MallActivity.class).putExtra("value", "Mate 60"));
        return host;
    }

    @Test
    public void detailOfGoodsAndOfActivityGoods() {
        Host host = guestOnMall();
        host.until(() -> host.screen().contains("华为 Mate 60"));
        ((RecyclerView) host.view(R.id.rv)).getChildAt(0).performClick();
        host.waitFor(GoodsDetailActivity.class);
        host.until(() -> host.screen().contains("已选"));
        // Plain goods show the price range across specs, the member price and the spec choices.
        assertTrue(texts(host.view(R.id.rv)).matches("¥5999-6999\\|会员价 \\|¥5699\\|库存：\\d+\\|华为 Mate 60\\|卫星通话，超可靠玄武架构\\|已选\\|256G / 512G"));
        assertEquals(4, ((RecyclerView) host.view(R.id.rv)).getAdapter().getItemCount()); // banner, info, spec, detail image
        // Type 2 opens activity goods, which show the sale price, the original price and a
        // countdown.
        open(host, "501", 2);
        assertTrue(texts(host.view(R.id.rv)), texts(host.view(R.id.rv)).matches(
                "¥5499\\|原价 \\|¥5999\\|距结束还有1天\\|\\d\\d:\\d\\d:\\d\\d\\|iPhone 15 限时抢购\\|限时直降 500 元\\|库存：\\d+\\|已选\\|128G / 256G"));
    }

    @Test
    public void linkOpensTheGoodsOfItsId() {
        Host host = new Host();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/goods?id=7")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the link through the package manager picks the activity that claims it, as the
        // system would.
        host.launch(link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager())));
        assertTrue(host.top() instanceof GoodsDetailActivity);
        host.until(() -> texts(host.view(R.id.rv)).contains("小米 14"));
    }

    @Test
    public void specDialog() {
        Host host = guestOnMall();
        open(host, "12", 1);
        specRow(host); // not for members only
        // the first spec has no stock: count 0, buy disabled, plus does nothing
        assertEquals("799|会员:¥749|（库存：0）|规格|黑色|白色|购买数量|－|0|＋|确定", shown(host));
        // Plus does nothing while the stock is 0.
        tap(host, R.id.add, 1);
        assertEquals("0", texts(dialog(host).findViewById(R.id.count)));
        assertFalse(dialog(host).findViewById(R.id.buy).isEnabled());
        tap(host, "白色", 1);
        // 25 taps on a spec with 22 in stock stop at 22.
        tap(host, R.id.add, 25);
        assertTrue(shown(host).startsWith("799|会员:¥749|（库存：22）|规格|黑色|白色|购买数量|－|22|＋"));
        tap(host, "黑色", 1);
        // Switching to the spec without stock puts the count back to 0.
        assertEquals("0", texts(dialog(host).findViewById(R.id.count)));
        tap(host, "白色", 1);
        tap(host, R.id.add, 1);
        // One plus and then two minuses end at 0.
        tap(host, R.id.del, 2);
        assertEquals("0", texts(dialog(host).findViewById(R.id.count)));
        tap(host, R.id.add, 3);
        // Buy is enabled once the count is above 0.
        assertTrue(dialog(host).findViewById(R.id.buy).isEnabled());
        tap(host, R.id.buy, 1);
        host.until(() -> dialog(host) == null);
        // Confirming closes the dialog, and the detail's 已选 row shows the chosen spec, 白色.
        assertEquals("¥799|会员价 |¥749|库存：22|三星 Galaxy Buds2|轻巧舒适，主动降噪|已选|白色", texts(host.view(R.id.rv)));
        // activity goods: original price and the discount of the count's tier
        open(host, "503", 2);
        specRow(host);
        tap(host, R.id.add, 1);
        // One plus puts the count in the 2–3 tier, 9折; the text from 规格 on is cut off.
        assertEquals("799|原价:¥999|（库存：30）|（当前折扣9折）|2-3 件享 9 折，4 件及以上享 8.5 折", shown(host).replaceFirst("\\|规格.*", ""));
        tap(host, R.id.add, 2);
        // Two more taps reach 4 or more pieces, which is the 8.5折 tier.
        assertEquals("（当前折扣8.5折）", texts(dialog(host).findViewById(R.id.discount)));
        tap(host, R.id.close, 1);
        // goods without specs
        open(host, "15", 1);
        host.click(R.id.spec);
        // Goods without specs only show a toast, and no dialog opens.
        assertEquals("没有可选择的规格", ShadowToast.getTextOfLatestToast());
        assertEquals(null, dialog(host));
    }

    @Test
    public void addToCart() throws Exception {
        Host host = guestOnMall();
        open(host, "1", 1);
        signInFor(host, R.id.addCart);
        host.until(() -> dialog(host) != null);
        tap(host, "256G", 1);
        tap(host, R.id.add, 1);
        // In add-to-cart mode, the dialog's buy button adds to the cart.
        tap(host, R.id.buy, 1);
        host.until(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        CartDto.CartGoodsDto line = ApiWrapper.getInstance().getCarts(1, 10).cartList.get(0);
        // The line is goods 1, spec 12 (the 256G chosen above), no activity, and a count of 2
        // after one plus.
        assertEquals("1/12/0/2", line.goodId + "/" + line.goodStandardId + "/" + line.activityId + "/" + line.goodCount);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click(R.id.tabCart);
        // The cart tab lists the line at the 256G price with its count.
        host.until(() -> host.screen().contains("Apple iPhone 15|256G|6999.00|-|2|+"));
    }

    @Test
    public void buyNow() {
        Host host = guestOnMall();
        Host.member();
        // The member signs in before the detail opens, so buy goes straight to the dialog.
        open(host, "503", 2);
        host.click(R.id.buy);
        host.until(() -> dialog(host) != null);
        tap(host, R.id.add, 3);
        tap(host, R.id.buy, 1);
        host.waitFor(OrderDetailActivity.class);
        host.until(() -> host.screen().contains("确认订单"));
        // 4 pieces fall in the 8.5折 tier: 799 × 0.85 = 679.15, and 679.15 × 4 = 2716.60.
        assertTrue(host.screen(), host.screen().contains("FreeBuds 5 超值团购|白色|679.15|x4|共4件商品|小计：|2716.60"));
    }

    @Test
    public void cartAndCustomerServiceFromDetail() {
        Host host = guestOnMall();
        open(host, "1", 1);
        signInFor(host, R.id.cart);
        host.waitFor(CartActivity.class);
        host.back();
        host.click(R.id.customer);
        WebActivity web = host.waitFor(WebActivity.class);
        // The chat URL carries the member's id and token, plus the goods' service id as toid.
        assertTrue(web.getIntent().getStringExtra("url").matches("https://www.shop-chat.example/chat/#/singlechat\\?id=\\d+&token=\\w+&toid=service1"));
        host.back();
        // goods without a service id: nothing opens
        GoodsDetailActivity detail = open(host, "3", 1);
        host.click(R.id.customer);
        // Waiting gives any late screen time to open; the detail must still be on top.
        host.settle(300);
        assertEquals(detail, host.top());
    }
}
