/*
 * Follows company certification through the server's review states. A fresh member fills the form,
 * attaches a generated PNG through the picker fragment's result, and submits. Each reopening of
 * the screen then reflects the status the server holds: pending shows a prompt and closes,
 * rejected shows a prompt and the form again, and approved shows the passed text. The server's
 * decideCertification call moves the status between visits.
 */
package com.elsalio.shop;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.mvp.view.common.PromptDialog;
import com.elsalio.shop.mvp.view.zone.CompanyCertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Company certification: the form, a gallery image, submit, and the screen following the status. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyCertTest {
    /** Waits for the prompt with this message and confirms it. */
    private static void prompt(Host host, String message) {
        // Waits until a PromptDialog on the top screen has a view containing this message.
        host.until(() -> {
            for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments())
                if (f instanceof PromptDialog && f.getView() != null && Host.find(f.getView(), message) != null) return true;
            return false;
        });
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments())
            if (f instanceof PromptDialog) Host.find(f.requireView(), "确定").performClick();
        host.step();
    }

    private static Activity open(Host host) {
        return host.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyCertActivity.class));
    }

    private static void submitForm(Host host, File image) {
        // The form is ready once its submit button exists.
        host.until(() -> host.view(R.id.submit) != null);
        for (int id : new int[]{R.id.name, R.id.code, R.id.nickname, R.id.phone})
            ((TextView) host.view(id)).setText("企业" + id);
        assertFalse(host.view(R.id.submit).isEnabled()); // no image yet
        // the add cell opens the system picker; the user picks the image
        RecyclerView rv = host.view(R.id.rv);
        // The first cell of the image list is the add cell.
        host.until(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.image).performClick();
        host.step();
        // The picker is a headless fragment under this tag, and its result is handed to it
        // directly instead of from the system picker.
        Fragment picker = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("rx-image-picker");
        picker.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Submit becomes enabled only once the image has arrived.
        host.until(() -> host.view(R.id.submit).isEnabled());
        host.click(R.id.submit);
        // The success prompt names the 3 to 7 working-day review.
        prompt(host, "我们将在3-7个工作日进行审核");
    }

    @Test
    public void applyAndFollowStatus() throws Exception {
        Host host = new Host();
        Host.member();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        // NATIVE graphics mode makes this a real 200 by 120 blue bitmap, so compress writes an
        // actual PNG file.
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity first = open(host);
        submitForm(host, image);
        // Confirming the prompt finishes the first screen.
        host.until(first::isDestroyed); // the prompt's button leaves the screen

        Activity review = open(host);
        // While the application is pending, opening the screen shows the "审核中" prompt, and
        // confirming it closes the screen.
        prompt(host, "审核中");
        host.until(review::isDestroyed);

        // The server rejects the application, so the next visit prompts to fill the form again and
        // then allows a resubmission.
        Host.server().decideCertification(Master.uid(), false);
        open(host);
        prompt(host, "申请未通过，请重新填写。");
        submitForm(host, image);

        // Once approved, the screen shows the passed text on the page itself instead of in a
        // prompt.
        Host.server().decideCertification(Master.uid(), true);
        open(host);
        host.until(() -> host.screen().contains("企业认证已通过"));
    }
}
