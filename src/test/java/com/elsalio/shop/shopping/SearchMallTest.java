/*
 * Tests search and the mall under Robolectric, both the mall tab inside MainActivity and the
 * MallActivity screen. search() types a word and fires the IME search action, and the word reaches
 * a mall screen that tests then read through item counts and flattened texts. pull() drives the
 * Refresh layout up for the next page or down for the first page, but only after the previous pull
 * has settled. The filter test opens each filter's panel and checks how the options and the list
 * follow the choices.
 */
package com.elsalio.shop.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.elsalio.shop.Host.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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

/** Search, and the mall (tab and screen): pages of goods, filters by brand/type/spec. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SearchMallTest {
    /** Taps the shown item (child of a list) with this text. */
    private static void tap(Host host, View list, String text) {
        // Only laid-out children are searched, so the wanted row must be on screen.
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            if (texts(item).equals(text)) {
                host.tap(item);
                return;
            }
        }
        // The failure lists what was shown, to tell a wrong text apart from a row not yet laid
        // out.
        throw new AssertionError(text + " not in " + texts(rv));
    }

    private static void search(Host host, String word) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user types
        EditText box = host.view(R.id.search);
        box.setText(word);
        // onEditorAction passes the search action to the box's editor action listener, as the
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One step lets the screen act on the search.
        host.step();
    }

    /** Pulls the list up (next page) or down (again from the first), once the last pull has settled. */
    private static void pull(Host host, Refresh refresh, boolean up) {
        // A pull started while the last one is still running may be ignored, so the helper waits
        // for the None state.
        host.until(() -> refresh.getState() == RefreshState.None);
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
        host.until(() -> texts(host.view(R.id.rv)).contains("搜索商品"));
        tap(host, host.view(R.id.rv), "搜索商品");
        host.waitFor(SearchActivity.class);
        host.until(() -> texts(host.view(R.id.rv)).startsWith("手机|平板|耳机"));
        search(host, "耳机");
        host.waitFor(MallActivity.class);
        // 耳机 gives three goods, and the first row shows AirPods Pro.
        host.until(() -> count(host.view(R.id.rv)) == 3);
        assertEquals("Apple AirPods Pro", host.text(R.id.name));
        // Leaving the mall and then Search returns to Main.
        host.click(R.id.back);
        host.back();
        // the word searched before comes first
        tap(host, host.view(R.id.rv), "搜索商品");
        host.waitFor(SearchActivity.class);
        // 耳机, the word searched before, now comes first.
        host.until(() -> texts(host.view(R.id.rv)).startsWith("耳机|手机|平板"));
        tap(host, host.view(R.id.rv), "华为");
        host.waitFor(MallActivity.class);
        host.until(() -> texts(host.view(R.id.rv)).contains("华为 Mate 60"));
        // Tapping the term 华为 searches it and gives five goods.
        assertEquals(5, count(host.view(R.id.rv)));
        // from the mall, Search hands the word back to it
        host.click(R.id.search);
        host.waitFor(SearchActivity.class);
        // Searching from the mall returns to a mall screen with the new word; Apple gives four
        // goods.
        search(host, "Apple");
        host.waitFor(MallActivity.class);
        host.until(() -> texts(host.view(R.id.rv)).contains("Apple iPhone 15"));
        assertEquals(4, count(host.view(R.id.rv)));
        // an empty search is sent as it is: every goods
        host.click(R.id.search);
        host.waitFor(SearchActivity.class);
        search(host, "");
        host.waitFor(MallActivity.class);
        // 10 is one page of goods.
        host.until(() -> count(host.view(R.id.rv)) == 10);
    }

    @Test
    public void mallTabPages() {
        Host host = new Host();
        Host.member();
        FragmentActivity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click(R.id.tabMall);
        // The tab fragment is tagged with its class name.
        View tab = main.getSupportFragmentManager().findFragmentByTag(MallFragment.class.getName()).requireView();
        RecyclerView rv = tab.findViewById(R.id.rv);
        Refresh refresh = tab.findViewById(R.id.refresh);
        host.until(() -> count(rv) == 10);
        pull(host, refresh, true);
        host.until(() -> count(rv) == 15);
        pull(host, refresh, true);
        // A third page finds nothing: the footer says there is no more, and the count stays at 15.
        host.until(() -> texts(refresh).contains("没有更多数据了"));
        assertEquals(15, count(rv));
        pull(host, refresh, false);
        // Pulling down starts again from the first page of 10.
        host.until(() -> count(rv) == 10);
        pull(host, refresh, true);
        host.until(() -> count(rv) == 15);
        // Search from the tab hands the word back to it
        tab.findViewById(R.id.search).performClick();
        host.waitFor(SearchActivity.class);
        search(host, "耳机");
        // A search started from the tab returns to Main rather than to MallActivity.
        host.waitFor(MainActivity.class);
        host.until(() -> count(rv) == 3);
    }

    @Test
    public void mallFilters() {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MallActivity.class));
        // All the filters share one panel from the SpaceWipeView, and each filter fills it with
        // its own options.
        View panel = ((SpaceWipeView) host.view(R.id.spaceWipe)).getSpaceView();
        host.until(() -> count(host.view(R.id.rv)) == 10);
        host.click(R.id.filter1);
        host.until(() -> texts(panel).equals("Apple|华为|小米|三星"));
        tap(host, panel, "小米");
        // The brand 小米 leaves three goods.
        host.until(() -> count(host.view(R.id.rv)) == 3);
        assertTrue(texts(host.view(R.id.rv)).contains("小米 67W 充电器"));
        host.click(R.id.filter2);
        // The type options follow the chosen brand: three here, and four once the filters are
        // cleared.
        host.until(() -> texts(panel).equals("手机|平板|配件"));
        tap(host, panel, "配件");
        host.until(() -> count(host.view(R.id.rv)) == 1);
        // Each chosen filter's button shows its choice, while the spec button keeps its label.
        assertEquals("小米|配件|规格", texts(host.view(R.id.filter1)) + "|" + texts(host.view(R.id.filter2)) + "|" + texts(host.view(R.id.filter3)));
        host.click(R.id.filter3);
        host.until(() -> texts(panel).equals("白色|黑色"));
        host.click(R.id.clean);
        // clean drops the brand and type filters, bringing back a first page of 10 and the default
        // labels.
        host.until(() -> count(host.view(R.id.rv)) == 10);
        assertEquals("品牌|类型|规格", texts(host.view(R.id.filter1)) + "|" + texts(host.view(R.id.filter2)) + "|" + texts(host.view(R.id.filter3)));
        host.click(R.id.filter2);
        host.until(() -> texts(panel).equals("手机|平板|耳机|配件"));
    }
}
