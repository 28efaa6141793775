/*
 * Checks how the app starts and how Main's tabs switch, all through Host's task stack. A first run
 * goes from Splash to the three-page guide, whose go button leads to Login and, for a guest, on to
 * Main. A later run by a logged-in member goes from Splash straight to Main. Main shows exactly
 * one of four tab fragments, each found by its class name as tag. A last pass opens every manifest
 * activity in turn and collects the failures instead of stopping at the first.
 */
package com.elsalio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elsalio.shop.mvp.view.common.WelcomeActivity;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.mvp.view.gate.SplashActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.mvp.view.home.tab.CartFragment;
import com.elsalio.shop.mvp.view.home.tab.HomeFragment;
import com.elsalio.shop.mvp.view.home.tab.MallFragment;
import com.elsalio.shop.mvp.view.home.tab.ZoneFragment;
import com.sellarel.fdroid.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The start (Splash, the Welcome guide on a first run, Main), Main's tabs, and every declared screen opening. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The one shown tab fragment of Main is the tab's own; the others are hidden. */
    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
        // Tab fragments are looked up by their class's full name as the tag.
        FragmentManager fm = main.getSupportFragmentManager();
        for (Class<?> type : new Class<?>[]{HomeFragment.class, MallFragment.class, CartFragment.class, ZoneFragment.class}) {
            Fragment f = fm.findFragmentByTag(type.getName());
            // For each tab, the fragment must be visible and of its own class exactly when it is
            // the expected one; the simple name labels a failure.
            assertEquals(type.getSimpleName(), type == shown, f != null && f.isVisible() && type.isInstance(f));
        }
    }

    @Test
    public void firstRunShowsTheGuideWhoseGoLeadsToMain() throws Exception {
        Host host = new Host();
        // Host launches from the launcher intent, so the first screen is Splash.
        assertTrue(host.launch() instanceof SplashActivity);
        host.waitFor(WelcomeActivity.class);
        ViewPager pager = host.view(R.id.vp);
        View go = host.view(R.id.go);
        // The guide has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // The order returns from the last page to page 1, checking that the go button hides again,
        // then shows once more on page 2.
        for (int page : new int[]{0, 1, 2, 1, 2}) {
            pager.setCurrentItem(page);
            // A step runs the pager's page-change callbacks before the button is checked.
            host.step();
            assertEquals("page " + page, page == 2, go.getVisibility() == View.VISIBLE);
        }
        host.back();
        // Back on the guide does not leave it.
        assertTrue(host.top() instanceof WelcomeActivity);
        host.click(R.id.go);
        // a guest opening Main is sent to Login, and continues as a guest to the one Main
        host.waitFor(LoginActivity.class);
        host.click(R.id.guest);
        MainActivity main = host.waitFor(MainActivity.class);
        // Main opens on the Home tab, selected and shown.
        assertTrue(main.findViewById(R.id.tabHome).isSelected());
        assertShown(main, HomeFragment.class);
    }

    @Test
    public void laterRunGoesFromSplashStraightToMain() {
        Host host = new Host();
        // The stored welcome flag skips the guide, and a logged-in member avoids the detour
        // through Login.
        SP.put("welcome", true);
        Host.member();
        Set<String> seen = new LinkedHashSet<>();
        host.launch();
        // Records each top screen in first-seen order; the set drops repeats of the same screen.
        host.until(() -> {
            seen.add(host.top().getClass().getSimpleName());
            return host.top() instanceof MainActivity;
        });
        // Running another 300 ms gives any later redirect away from Main time to happen.
        host.settle(300);
        // Only Splash and Main were ever on top, with neither Welcome nor Login in between.
        assertEquals(List.of("SplashActivity", "MainActivity"), new ArrayList<>(seen));
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void mainSwitchesBetweenItsFourTabs() {
        Host host = new Host();
        Host.member();
        MainActivity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle(300);
        assertShown(main, HomeFragment.class);
        // The two lists run in parallel. Cart comes up a second time after Home to check that a
        // tab already created is shown again.
        int[] tabs = {R.id.tabMall, R.id.tabCart, R.id.tabZone, R.id.tabHome, R.id.tabCart};
        List<Class<? extends Fragment>> fragments = List.of(MallFragment.class, CartFragment.class, ZoneFragment.class, HomeFragment.class, CartFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            // click idles a second first, so the double-tap guard does not drop quick successive
            // tab taps.
            host.click(tabs[i]);
            host.settle(100);
            // Only the tapped tab's button is checked here for selection; the fragments are
            // checked by assertShown.
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertShown(main, fragments.get(i));
        }
    }

    /**
     * Every screen the manifest declares opens from a plain intent without an exception
     * (WebActivity gets the url every caller gives it).
     */
    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        // Creating a Host closes the screens an earlier test left open and starts the server
        // before member registers on it.
        new Host();
        Host.member();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> failed = new ArrayList<>();
        // GET_ACTIVITIES lists every activity the manifest declares.
        for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                // A fresh Host for each screen closes the previous screen's stack first, so
                // screens do not pile up.
                Host host = new Host();
                // Every screen gets the url extra; screens that do not read it ignore it.
                host.launch(new Intent().setClassName(info.packageName, info.name).putExtra("url", "about:blank"));
                host.settle(300);
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(info.name + ": " + e);
            }
        }
        assertEquals(List.of(), failed);
    }
}
