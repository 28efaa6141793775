/*
 * Runs a member's shipment scanning from the Home tab under Robolectric with native graphics, so
 * bitmaps are really drawn and compressed. Camera scans go through CameraPreview.scanForTest, and
 * album picks go through an activity result carrying a PNG drawn from a QR matrix. Each valid code
 * ends in a ConfirmDialog that confirmShipment answers. Afterwards, more scans are recorded
 * straight on the server over HTTP, and the record screen is checked to page them, showing 20 rows
 * and then all 23.
 */
package com.elsalio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.mvp.view.common.ConfirmDialog;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.mvp.view.home.ScanActivity;
import com.elsalio.shop.mvp.view.zone.ScanRecordActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.bertsir.zbar.CameraPreview;

/** Scanning shipments (camera and album) from the Home tab, and the scan records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /** Confirms the "确认出货" question and waits for the answer. */
    private static void confirmShipment(Host host) {
        // On each poll, looks through the top activity's fragments for a ConfirmDialog whose view
        // holds the shipment question and clicks its confirm button. Returning true ends the wait,
        // so the click happens once.
        host.until(() -> {
            for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments())
                if (f instanceof ConfirmDialog && f.getView() != null && Host.find(f.getView(), "确认出货") != null) {
                    Host.find(f.getView(), "确定").performClick();
                    return true;
                }
            return false;
        });
        host.until(() -> "出货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts keeps this success message from satisfying the next wait on a toast.
        ShadowToast.reset();
    }

    /** An image file of this QR content, or a blank one for null. */
    private static Uri image(String content) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (content != null) {
            // Copies the 300x300 QR matrix pixel by pixel onto the white bitmap, black where a
            // module is set; null content leaves the image blank, which the scan screen reports as
            // no QR code found.
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++)
                for (int y = 0; y < 300; y++) if (m.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        // The file goes into the app's cache dir as a PNG so its file Uri can be handed to the
        // scan screen.
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The user picks this image in the album the scan screen opened. */
    private static void pick(Host host, Uri uri) {
        host.click(R.id.load);
        // Delivers the album's answer to the scan screen as the result for request code 10, with
        // RESULT_OK and the image Uri as data, as if the user had picked it.
        shadowOf(host.top()).callOnActivityResult(10, Activity.RESULT_OK, new Intent().setData(uri));
        host.step();
    }

    @Test
    public void scanConfirmAlbumAndRecords() throws Exception {
        Host host = new Host();
        Host.member();
        // The permissions are granted up front so no permission prompt stands between the taps and
        // the scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.waitFor(MainActivity.class);
        host.click(R.id.scan);
        host.waitFor(ScanActivity.class);

        assertTrue(CameraPreview.scanForTest("{\"id\":\"41\"}"));
        CameraPreview.scanForTest("{\"id\":\"41\"}"); // the looper scan sees the code again
        host.settle(100);
        // Two sightings of the same code must still raise only one ConfirmDialog.
        assertEquals(1, ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialog).count());
        confirmShipment(host);
        CameraPreview.scanForTest("not a code of ours");
        // Text that isn't JSON ends in a toast carrying the parse error, whose message names
        // JSONObject.
        host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("JSONObject"));

        pick(host, image("{\"id\":\"42\"}"));
        confirmShipment(host);
        pick(host, image(null));
        host.until(() -> "未检测到二维码".equals(ShadowToast.getTextOfLatestToast()));

        // 21 more shipments scanned on other devices of this user
        for (int i = 0; i < 21; i++) {
            // Each GET to user/sweep_code/<uid>/11, sent with the member's token in the token
            // header, records one scan on the server; 21 of these plus the two confirmed above
            // make 23.
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server().getHost() + "user/sweep_code/" + Master.uid() + "/11").openConnection();
            c.setRequestProperty("token", Master.self().token);
            assertEquals(200, c.getResponseCode());
            c.getInputStream().close();
        }
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ScanRecordActivity.class));
        RecyclerView rv = host.view(R.id.rv);
        // The first page lists 20 rows while the count view already shows the full 23; the
        // load-more call brings in the remaining 3.
        host.until(() -> rv.getAdapter().getItemCount() == 20 && "23".equals(host.text(R.id.count)));
        ((SmartRefreshLayout) host.view(R.id.refresh)).autoLoadMore();
        host.until(() -> rv.getAdapter().getItemCount() == 23);
        rv.scrollToPosition(22);
        host.settle(100);
        View last = rv.getLayoutManager().findViewByPosition(22);
        // Position 22 is the last record; its name and info texts are joined with a space.
        assertEquals("华为 Mate 60 256G", ((TextView) last.findViewById(R.id.name)).getText() + " "
                + ((TextView) last.findViewById(R.id.info)).getText());
    }
}
