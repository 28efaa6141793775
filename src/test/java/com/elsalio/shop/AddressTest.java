/*
 * Drives the member's address screens through a Host, starting from an empty list for a freshly
 * registered member. It creates two addresses in CreateAddressActivity, edits one into the
 * default, deletes it, and checks after each save that the list rows come back in the expected
 * order. It then makes the shared server answer 500 for the address paths. In that state the list
 * must show its prepared error toast, and the region picker must still open.
 */
package com.elsalio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsalio.shop.mvp.view.zone.address.AddressActivity;
import com.elsalio.shop.mvp.view.zone.address.CreateAddressActivity;
import com.elsalio.shop.stub.ShopServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Addresses: list, create with the region picker, edit and make default, delete, failures. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /** Waits until the rows read as given: name, phone, detail and "*" for the default tag. */
    private static void rows(Host host, String... rows) {
        // until re-reads the RecyclerView on every round, so the wait also covers the list loading
        // in the background; only the child views currently attached are read.
        host.until(() -> {
            RecyclerView rv = host.view(R.id.rv);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                // Each row becomes "name phone detail", plus "*" when its default tag is visible,
                // e.g. "张三 13700000000 人民路1号*".
                shown.add(text(row, R.id.name) + " " + text(row, R.id.phone) + " " + text(row, R.id.address)
                        + (row.findViewById(R.id.defaultAddress).getVisibility() == View.VISIBLE ? "*" : ""));
            }
            // List.equals compares in order, so both the number of rows and their order must
            // match.
            return List.of(rows).equals(shown);
        });
    }

    /**
     * Reads the text of the view with this id inside one list row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, which is enough for the form's watchers to see
     * it.
     */
    private static void type(Host host, int id, String text) {
        ((TextView) host.view(id)).setText(text);
    }

    /** Opens the region picker and confirms its first province, city and area. */
    private static void pickRegion(Host host) {
        // Tapping the province field is what opens the region picker dialog.
        host.click(R.id.province);
        // The picker counts as ready only once the latest dialog is showing and contains the
        // "城市选择" text.
        host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "城市选择") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Tapping "确定" without turning any wheel accepts the wheels' starting entries, and the
        // step lets the choice reach the form.
        Host.find(picker.getWindow().getDecorView(), "确定").performClick();
        host.step();
    }

    private static void create(Host host, String name, boolean makeDefault) {
        // The list's create button opens an empty form.
        host.click(R.id.create);
        host.waitFor(CreateAddressActivity.class);
        type(host, R.id.name, name);
        type(host, R.id.phone, "13700000000");
        type(host, R.id.address, "人民路1号");
        // Name, phone and detail are filled, yet the save button stays disabled until a region is
        // picked.
        assertFalse(host.view(R.id.create).isEnabled()); // no region yet
        pickRegion(host);
        assertTrue(host.view(R.id.create).isEnabled());
        // Ticking the default box asks for this address to take the default tag.
        if (makeDefault) host.click(R.id.defaultAddress);
        host.click(R.id.create);
        // Saving finishes the form; Host then removes it and resumes the list beneath.
        host.waitFor(AddressActivity.class);
    }

    /** Makes the server stand-in answer HTTP 500 under these paths (a failing server), or mends it. */
    private static void failing(boolean on, String... paths) throws Exception {
        // ShopServer keeps its HttpServer in a private field, so it is read by reflection.
        Field field = ShopServer.class.getDeclaredField("http");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(Host.server());
        // removeContext throws for a path that was never added, so turning paths off must follow
        // turning the same paths on.
        for (String path : paths)
            if (!on) http.removeContext("/app/" + path);
            else http.createContext("/app/" + path, ex -> {
                // A length of -1 sends the 500 with no body.
                ex.sendResponseHeaders(500, -1);
                ex.close();
            });
    }

    @Test
    public void createEditDefaultDeleteAndFailures() throws Exception {
        Host host = new Host();
        // A newly registered member has no addresses, so the list starts on its empty view.
        Host.member();
        Intent list = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class);
        host.launch(list);
        host.until(() -> host.view(R.id.empty).getVisibility() == View.VISIBLE);

        // The first address gets the default tag even though its default box was not ticked.
        create(host, "张三", false);
        rows(host, "张三 13700000000 人民路1号*");
        assertEquals(View.GONE, host.view(R.id.empty).getVisibility());
        // The new default takes the tag and the top row, and the older address drops below without
        // its tag.
        create(host, "李四", true);
        rows(host, "李四 13700000000 人民路1号*", "张三 13700000000 人民路1号");

        // edit 张三 and make it the default
        host.tap(((RecyclerView) host.view(R.id.rv)).getChildAt(1));
        // Tapping a row reopens the form in edit mode, titled "编辑地址".
        host.waitFor(CreateAddressActivity.class);
        assertEquals("编辑地址", host.text(R.id.title));
        type(host, R.id.phone, "13711111111");
        host.click(R.id.defaultAddress);
        host.click(R.id.create);
        host.waitFor(AddressActivity.class);
        // The edited address now leads with the tag, and the other address has lost it.
        rows(host, "张三 13711111111 人民路1号*", "李四 13700000000 人民路1号");

        // delete 张三
        host.tap(((RecyclerView) host.view(R.id.rv)).getChildAt(0));
        host.waitFor(CreateAddressActivity.class);
        // The delete button on the edit form removes the address and returns to the list.
        host.click(R.id.delete);
        host.waitFor(AddressActivity.class);
        // The one remaining address keeps its default tag.
        rows(host, "李四 13700000000 人民路1号*");

        // a failing server: the list shows the prepared message; regions come from the disk cache
        failing(true, "user/address", "user/address_info");
        // The server is one per JVM (Host.server), so the 500 handlers are removed in finally even
        // when a wait times out.
        try {
            host.launch(list);
            // The new list screen must show the prepared message as a toast instead of rows.
            host.until(() -> "抱歉！遇到错误了".equals(ShadowToast.getTextOfLatestToast()));
            host.click(R.id.create);
            host.waitFor(CreateAddressActivity.class);
            // pickRegion times out unless the picker dialog still opens while address_info answers
            // 500.
            pickRegion(host);
        } finally {
            failing(false, "user/address", "user/address_info");
        }
    }
}
