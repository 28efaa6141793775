package com.elsalio.shop.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalio.shop.Host;
import com.elsalio.shop.R;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.mvp.view.home.SearchActivity;
import com.elsalio.shop.mvp.view.home.tab.MallFragment;
import com.elsalio.shop.mvp.view.mall.MallActivity;
import com.elsalio.shop.widget.Refresh;
import com.elsalio.shop.widget.SpaceWipeView;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Search, and the mall (tab and screen): pages of goods, filters by brand/type/spec. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SearchMallTest {
    /** Texts of the shown TextViews under v, joined by "|". */
    private static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the shown item (child of a list) with this text. */
    private static void tap(Host host, View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            if (texts(item).equals(text)) {
                item.performClick();
                host.step();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(rv));
    }

    private static void search(Host host, String word) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user types
        EditText box = host.view(R.id.search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.step();
    }

    /** Lets background work and the app's time (animations, delays) run until the condition holds. */
    private static void until(Host host, BooleanSupplier condition) {
        host.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Pulls the list up (next page) or down (again from the first), once the last pull has settled. */
    private static void pull(Host host, Refresh refresh, boolean up) {
        until(host, () -> refresh.getState() == RefreshState.None);
        if (up) refresh.autoLoadMore();
        else refresh.autoRefresh();
    }

    private static int count(View rv) {
        return ((RecyclerView) rv).getAdapter().getItemCount();
    }

    @Test
    public void searchByTypingOrTermAndFromTheMall() {
        Host host = new Host();
        Host.member();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        until(host, () -> texts(host.view(R.id.rv)).contains("搜索商品"));
        tap(host, host.view(R.id.rv), "搜索商品");
        host.waitFor(SearchActivity.class);
        until(host, () -> texts(host.view(R.id.rv)).startsWith("手机|平板|耳机"));
        search(host, "耳机");
        host.waitFor(MallActivity.class);
        until(host, () -> count(host.view(R.id.rv)) == 3);
        assertEquals("Apple AirPods Pro", ((TextView) host.view(R.id.name)).getText().toString());
        host.click(R.id.back);
        host.back();
        // the word searched before comes first
        tap(host, host.view(R.id.rv), "搜索商品");
        host.waitFor(SearchActivity.class);
        until(host, () -> texts(host.view(R.id.rv)).startsWith("耳机|手机|平板"));
        tap(host, host.view(R.id.rv), "华为");
        host.waitFor(MallActivity.class);
        until(host, () -> texts(host.view(R.id.rv)).contains("华为 Mate 60"));
        assertEquals(5, count(host.view(R.id.rv)));
        // from the mall, Search hands the word back to it
        host.click(R.id.search);
        host.waitFor(SearchActivity.class);
        search(host, "Apple");
        host.waitFor(MallActivity.class);
        until(host, () -> texts(host.view(R.id.rv)).contains("Apple iPhone 15"));
        assertEquals(4, count(host.view(R.id.rv)));
        // an empty search is sent as it is: every goods
        host.click(R.id.search);
        host.waitFor(SearchActivity.class);
        search(host, "");
        host.waitFor(MallActivity.class);
        until(host, () -> count(host.view(R.id.rv)) == 10);
    }

    @Test
    public void mallTabPages() {
        Host host = new Host();
        Host.member();
        FragmentActivity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click(R.id.tabMall);
        View tab = main.getSupportFragmentManager().findFragmentByTag(MallFragment.class.getName()).requireView();
        RecyclerView rv = tab.findViewById(R.id.rv);
        Refresh refresh = tab.findViewById(R.id.refresh);
        until(host, () -> count(rv) == 10);
        pull(host, refresh, true);
        until(host, () -> count(rv) == 15);
        pull(host, refresh, true);
        until(host, () -> texts(refresh).contains("没有更多数据了"));
        assertEquals(15, count(rv));
        pull(host, refresh, false);
        until(host, () -> count(rv) == 10);
        pull(host, refresh, true);
        until(host, () -> count(rv) == 15);
        // Search from the tab hands the word back to it
        tab.findViewById(R.id.search).performClick();
        host.waitFor(SearchActivity.class);
        search(host, "耳机");
        host.waitFor(MainActivity.class);
        until(host, () -> count(rv) == 3);
    }

    @Test
    public void mallFilters() {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MallActivity.class));
        View panel = ((SpaceWipeView) host.view(R.id.spaceWipe)).getSpaceView();
        until(host, () -> count(host.view(R.id.rv)) == 10);
        host.click(R.id.filter1);
        until(host, () -> texts(panel).equals("Apple|华为|小米|三星"));
        tap(host, panel, "小米");
        until(host, () -> count(host.view(R.id.rv)) == 3);
        assertTrue(texts(host.view(R.id.rv)).contains("小米 67W 充电器"));
        host.click(R.id.filter2);
        until(host, () -> texts(panel).equals("手机|平板|配件"));
        tap(host, panel, "配件");
        until(host, () -> count(host.view(R.id.rv)) == 1);
        assertEquals("小米|配件|规格", texts(host.view(R.id.filter1)) + "|" + texts(host.view(R.id.filter2)) + "|" + texts(host.view(R.id.filter3)));
        host.click(R.id.filter3);
        until(host, () -> texts(panel).equals("白色|黑色"));
        host.click(R.id.clean);
        until(host, () -> count(host.view(R.id.rv)) == 10);
        assertEquals("品牌|类型|规格", texts(host.view(R.id.filter1)) + "|" + texts(host.view(R.id.filter2)) + "|" + texts(host.view(R.id.filter3)));
        host.click(R.id.filter2);
        until(host, () -> texts(panel).equals("手机|平板|耳机|配件"));
    }
}
