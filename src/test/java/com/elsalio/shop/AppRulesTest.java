/*
 * Checks the app's shared helpers directly, without walking through any screens. These are the
 * double-tap guard, error toasts, filter value equality, single dialogs per tag, paging, the price
 * text and the countdown. Each test gets its own WelcomeActivity, set up fully, to serve as
 * Context and fragment host. Time-dependent checks move the main looper's clock with idleFor
 * instead of waiting in real time, except for the countdown, which also reads the wall clock.
 */
package com.elsalio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.elsalio.shop.data.doo.FilterBrand;
import com.elsalio.shop.data.doo.FilterSpec;
import com.elsalio.shop.data.doo.FilterType;
import com.elsalio.shop.mvp.view.common.WelcomeActivity;
import com.elsalio.shop.mvp.view.home.TokenInvalidDialog;
import com.elsalio.shop.util.Lists;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.CountdownView;
import com.elsalio.shop.widget.PriceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rules of the app's own shared classes that its screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets a freshly set-up
     * activity.
     */
    private final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

    /**
     * Advances the paused main looper's clock by the given time and runs the work that falls due
     * within it.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fastDoubleClickDropsOnlyASecondTapOnTheSameViewTooSoon() {
        // Two separate views show that the guard is kept per view, not globally.
        View a = new View(activity), b = new View(activity);
        assertFalse(Views.isFastDoubleClick(a));
        // The same view tapped again with no time passing counts as a double tap.
        assertTrue(Views.isFastDoubleClick(a));
        // A first tap on another view passes even right after a dropped tap on a.
        assertFalse(Views.isFastDoubleClick(b));
        idleFor(600);
        // After 600 ms on the looper clock, b passes again, so the double-tap window is no longer
        // than that.
        assertFalse(Views.isFastDoubleClick(b));
    }

    @Test
    public void showErrorShowsAndReturnsTrueOnlyWithAMessage() {
        // A null message shows no toast and returns false.
        assertFalse(activity.showError(null));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.showError("库存不足"));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    /** The mall matches a selection against rebuilt lists and joins the selections into its search text. */
    @Test
    public void filtersAreEqualByNameAndShowTheirName() {
        // Filters with the same name are equal, and with different names are not.
        assertEquals(new FilterBrand("华为"), new FilterBrand("华为"));
        assertNotEquals(new FilterBrand("华为"), new FilterBrand("小米"));
        assertTrue(List.of(new FilterType("手机")).contains(new FilterType("手机")));
        // Equal filters also hash alike, so they behave as keys in hash sets and maps.
        assertEquals(new FilterSpec("8G").hashCode(), new FilterSpec("8G").hashCode());
        // toString gives just the filter's name, with no other decoration.
        assertEquals("华为/手机/8G", new FilterBrand("华为") + "/" + new FilterType("手机") + "/" + new FilterSpec("8G"));
    }

    /** MainActivity shows TokenInvalidDialog with showOne: a second invalid-token signal must not stack a second dialog. */
    @Test
    public void showOneShowsOneDialogPerTag() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The second call uses the same tag while the first is still pending.
        TokenInvalidDialog.newInstance().showOne(fm, "token");
        TokenInvalidDialog.newInstance().showOne(fm, "token");
        // Fragment transactions commit asynchronously, so the looper runs once before the
        // fragments are counted.
        idleFor(0);
        // Only one dialog was added, and the activity has no other fragments.
        assertEquals(1, fm.getFragments().size());
        assertTrue(((TokenInvalidDialog) fm.findFragmentByTag("token")).getDialog().isShowing());
    }

    @Test
    public void pagingGivesAnEmptyPagePastTheEnd() {
        // Page 1 of an empty list with page size 10 is an empty list, not an exception.
        assertEquals(List.of(), Lists.paging(new ArrayList<>(), 1, 10));
    }

    @Test
    public void priceViewShowsYuanFrontTextAndStrikesADiscount() {
        PriceView price = new PriceView(activity);
        price.setText("99.00");
        // The yuan sign is put in front of the bare amount.
        assertEquals("¥99.00", price.getText().toString());
        price.setFrontText("原价:");
        price.setDiscount(true);
        Spanned text = (Spanned) price.getText();
        assertEquals("原价:¥99.00", text.toString());
        StrikethroughSpan strike = text.getSpans(0, text.length(), StrikethroughSpan.class)[0];
        // The strike starts at 3, the length of "原价:", so the front text stays unstruck and only
        // "¥99.00" is crossed out.
        assertEquals(3, text.getSpanStart(strike));
        // Empty text clears the view entirely, with no lone "¥" left behind.
        price.setText("");
        assertEquals("", price.getText().toString());
    }

    /** The view shows h:m:s, the listener gets all seconds left (days included), and the count stops at 0. */
    @Test
    public void countdownTicksToZeroAndStops() throws InterruptedException {
        CountdownView view = new CountdownView(activity);
        activity.<ViewGroup>findViewById(android.R.id.content).addView(view); // rows count while attached
        List<Integer> times = new ArrayList<>();
        // 86400 + 3725 seconds is 1 day, 1 h, 2 min and 5 s from now.
        view.setCountdown(System.currentTimeMillis() + (86400 + 3725) * 1000L, times::add);
        // The text shows 01:02:05, leaving out the whole day.
        assertEquals("01:02:05", view.getText().toString());
        // The listener gets the full 90125 seconds once, right away, when the countdown is set.
        assertEquals(List.of(86400 + 3725), times);
        times.clear();
        // Setting a new countdown replaces the first one; its deadline is one second ahead.
        view.setCountdown(System.currentTimeMillis() + 1000, times::add);
        for (int i = 0; i < 20; i++) { // the view reads the wall clock: let it pass too
            Thread.sleep(100);
            idleFor(100);
        }
        // About two seconds pass in total, yet the listener gets exactly 1 then 0 and nothing
        // after, so counting stops at zero.
        assertEquals(List.of(1, 0), times);
        assertEquals("00:00:00", view.getText().toString());
    }
}
