package com.elsalio.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsalio.shop.base.BaseApp;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.dto.LoginDto;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.stub.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Android host's part for runs and tests under Robolectric: one shop server stand-in per JVM that
 * the app is pointed at, and a task stack that starts the activities the app asks for (launch modes
 * from the manifest), hands results back and idles the main looper while background work finishes.
 */
public class Host {
    private static ShopServer server;

    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = new ShopServer(0).start();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("shop.host", server.getHost());
            System.setProperty("wx.host", server.getWxHost());
        }
        return server;
    }

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Entry requester;
        int requestCode = -1;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    private static Host last;
    private long clock = System.currentTimeMillis();

    /** Closes the screens an earlier test left open (they would still get bus events), then waits for BaseApp's core thread. */
    public Host() {
        server();
        if (last != null) {
            for (int i = last.stack.size() - 1; i >= 0; i--) last.remove(last.stack.get(i), false);
        }
        last = this;
        BaseApp.getInstance().waitCoreThread();
    }

    private static int phones;

    /** A new member registered on the server, logged in through the app's own login chain; returns the phone. */
    public static String member() {
        String phone = String.format("139%08d", ++phones + (int) (System.nanoTime() % 1000) * 10000);
        server().addUser(phone, "123456");
        LoginDto dto = ApiWrapper.getInstance().login(phone, "123456").blockingFirst();
        Master.onLogin(RuntimeEnvironment.getApplication(), dto);
        Master.onLoginProfile(ApiWrapper.getInstance().refreshProfile().blockingFirst());
        return phone;
    }

    /** Adds the member's address 张三, 广东省深圳市南山区科技园1号 on the server, and waits for it. */
    public void address(boolean isDefault) {
        boolean[] done = {false};
        ApiWrapper.getInstance().createAddress("张三", "13800000001", "广东省", "深圳市", "南山区", "科技园1号", isDefault)
                .subscribe(v -> { }, Throwable::printStackTrace, () -> done[0] = true);
        until(() -> done[0]);
    }

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
    }

    public <T extends Activity> T launch(Intent intent) {
        return start(intent, null, -1);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent, Entry requester, int requestCode) {
        try {
            ComponentName component = intent.getComponent();
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                boolean same = e.controller.get().getClass().getName().equals(component.getClassName());
                if (same && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                        || (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && e == top))) {
                    while (stack.size() > i + 1) remove(stack.get(stack.size() - 1), false);
                    if (e != top) e.controller.restart();
                    e.controller.newIntent(intent).resume();
                    return (T) e.controller.get();
                }
            }
            if (top != null) top.controller.pause().stop();
            Entry e = new Entry();
            e.requester = requester;
            e.requestCode = requestCode;
            e.controller = Robolectric.buildActivity((Class<T>) Class.forName(component.getClassName()), intent);
            stack.add(e);
            e.controller.setup();
            return (T) e.controller.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void remove(Entry e, boolean deliver) {
        int index = stack.indexOf(e);
        stack.remove(e);
        Activity activity = e.controller.get();
        if (deliver && e.requester != null && e.requestCode >= 0 && stack.contains(e.requester)) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(e.requester.controller.get()).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (!activity.isFinishing()) activity.finish();
        e.controller.pause().stop().destroy();
        if (deliver && index == stack.size() && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.restart().resume();
        }
    }

    /** Runs one round: the main looper's due work, then the activities started and finished meanwhile. */
    public boolean step() {
        // the looper's clock follows the real time that passed, so delayed work and countdowns run
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity requester = stack.isEmpty() ? null : shadowOf(top());
            ShadowActivity.IntentForResult forResult = requester == null ? null : requester.peekNextStartedActivityForResult();
            int code = -1;
            if (forResult != null && forResult.intent == next) {
                requester.getNextStartedActivityForResult();
                code = forResult.requestCode;
            }
            if (next.getComponent() == null) {
                next.setComponent(next.resolveActivity(app.getPackageManager()));
                if (next.getComponent() == null) continue;
            }
            start(next, stack.isEmpty() ? null : stack.get(stack.size() - 1), code);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).controller.get().isFinishing()) {
                remove(stack.get(i), true);
                changed = true;
            }
        }
        return changed;
    }

    /** Lets background work and the main looper run until the condition holds (at most 15 s). */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            step();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; top is " + top());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets everything run for the given time. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> type) {
        until(() -> type.isInstance(top()));
        return (T) top();
    }

    public void back() {
        top().onBackPressed();
        step();
    }

    public <V extends View> V view(int id) {
        return top().findViewById(id);
    }

    public void click(int id) {
        View v = view(id);
        if (v == null) throw new AssertionError("no view " + id + " on " + top());
        tap(v);
    }

    /** A user's tap: a moment after the last one (quicker taps on one view are dropped as double taps). */
    public void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        step();
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Texts of the shown TextViews on the top screen, joined by "|". */
    public String screen() {
        return texts(top().getWindow().getDecorView());
    }

    /** Texts of the shown TextViews under root, joined by "|". */
    public static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The first TextView under root with this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Draws the top screen into target/screens/NAME.png and returns the file. */
    public File screenshot(String name) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
