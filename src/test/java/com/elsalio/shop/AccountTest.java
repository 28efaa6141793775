/*
 * Robolectric tests of the session and of screens no code opens; each drives activities through a
 * Host helper, polls with until for results that arrive later, and checks the server side by
 * posting raw requests through serverCode.
 */
package com.elsalio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.elsalio.shop.data.doo.CartManager;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.po.Account;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.mvp.view.gate.BindPhoneActivity;
import com.elsalio.shop.mvp.view.gate.ForgetActivity;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.mvp.view.home.TokenInvalidDialog;
import com.elsalio.shop.mvp.view.im.ContactActivity;
import com.elsalio.shop.mvp.view.im.ConversationActivity;
import com.elsalio.shop.mvp.view.im.SingleChatActivity;
import com.elsalio.shop.mvp.view.zone.SettingActivity;
import com.elsalio.shop.mvp.view.zone.address.AddressActivity;
import com.elsalio.shop.util.NotificationUtil;
import com.google.gson.JsonParser;
import com.sellarel.fdroid.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The session: logout, expired login, the sync when Main opens; and the screens no code opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Not final, because tests start a new Host partway through.
     */
    private Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logoutEndsTheSessionOnThePhoneAndOnTheServer() throws Exception {
        Host.member();
        // Kept so the server can be asked about this same token after the phone has logged out.
        String token = Master.self().token;
        host.launch(new Intent(app, SettingActivity.class));
        assertEquals(View.VISIBLE, host.view(R.id.logout).getVisibility());
        host.click(R.id.logout);
        // Logout must leave no screen on top and end the local login.
        host.until(() -> host.top() == null && !Master.isLogin());
        // The server, asked with the old token, must then answer 10002, showing the session ended
        // there too.
        host.until(() -> serverCode("login_status", token) == 10002);
    }

    @Test
    public void expiredLoginShowsTheDialogWhoseButtonOpensLogin() {
        // at start-up with a stored uid but no token
        Account account = Account.guest();
        account.uid = "42";
        account.saveOrUpdate();
        SP.put("master_uid", "42");
        SP.put("welcome", true);
        // Runs after the SP writes so that start-up reads the stored uid without a token.
        Master.init();
        host.launch();
        // tokenDialog stays null until the top screen is a MainActivity holding the dialog.
        host.until(() -> tokenDialog(host.top()) != null);
        tokenDialog(host.top()).getView().findViewById(R.id.ok).performClick();
        host.waitFor(LoginActivity.class);
        host = new Host(); // the screens so far closed
        // a server answer of 10002 (the login was ended elsewhere) logs out and shows the same dialog
        Host.member();
        // Ends the token on the server only; the phone learns of it from MainActivity's own
        // requests.
        serverCode("logout", Master.self().token);
        MainActivity main = host.launch(new Intent(app, MainActivity.class));
        host.until(() -> tokenDialog(main) != null);
        assertFalse(Master.isLogin());
    }

    @Test
    public void expiryFoundAboveMainShowsTheDialogBackOnMain() {
        Host.member();
        MainActivity main = host.launch(new Intent(app, MainActivity.class));
        // The server-side logout comes after Main is open, so the expiry is met on AddressActivity
        // above it.
        serverCode("logout", Master.self().token); // the login ended elsewhere
        host.launch(new Intent(app, AddressActivity.class));
        host.until(() -> !Master.isLogin());
        host.back();
        host.waitFor(MainActivity.class);
        // The dialog must be showing on Main once the user is back there, not on the screen that
        // met the expiry.
        host.until(() -> tokenDialog(main) != null && tokenDialog(main).getDialog().isShowing());
        // The dialog's texts are joined with | in view order, pinning title, message and button
        // together.
        assertEquals("提示|登录已失效，请重新登录|重新登录", Host.texts(tokenDialog(main).requireView()));
        host.tap(tokenDialog(main).requireView().findViewById(R.id.ok));
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void mainRefreshesProfileAndCartForAMember() throws Exception {
        Host.member();
        String nickname = Master.self().nickName;
        // The item goes to the server directly, so the phone only learns of it through Main's
        // sync.
        ApiWrapper.getInstance().addCarts("1", "0", "11", 2); // added on another phone
        // Clearing the nickname locally lets the wait see that Main fetched the profile again.
        Master.self().nickName = "";
        host.launch(new Intent(app, MainActivity.class));
        // Passes only when the cart holds exactly one item and the nickname is back.
        host.until(() -> CartManager.instance.getGoodsCarts().size() == 1 && nickname.equals(Master.self().nickName));
    }

    @Test
    public void screensNoCodeOpensShowTheirLayoutAndTheNotificationOpensTheChat() throws Exception {
        assertTrue(host.launch(new Intent(app, BindPhoneActivity.class)).findViewById(R.id.rv) != null);
        assertTrue(host.launch(new Intent(app, ForgetActivity.class)).findViewById(R.id.rv) != null);
        assertTrue(shows(host.launch(new Intent(app, ContactActivity.class)), "联系人"));
        assertTrue(shows(host.launch(new Intent(app, ConversationActivity.class)), "会话"));
        assertTrue(shows(host.launch(SingleChatActivity.getIntent(app, "u1")), "聊天"));
        // Without the userId extra the chat screen finishes itself at once.
        assertTrue(host.launch(new Intent(app, SingleChatActivity.class)).isFinishing());
        host = new Host(); // the screens so far closed
        NotificationUtil.sendIMNotification(app, "u2", 3, "客服", "在吗");
        // Each notification is posted under its user id's hashCode, so u3's must not replace u2's.
        NotificationUtil.sendIMNotification(app, "u3", 1, "小李", "到了"); // a later message of another chat
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification("u2".hashCode());
        assertEquals("客服(3条未读消息)", n.extras.getString(Notification.EXTRA_TITLE));
        // Sending u2's content intent must open u2's chat, not that of the later u3.
        n.contentIntent.send();
        SingleChatActivity chat = host.waitFor(SingleChatActivity.class);
        assertEquals("u2", chat.getIntent().getStringExtra("userId"));
        assertFalse(chat.isFinishing());
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // True only while the activity stays open and some view shows the text.
        return !activity.isFinishing() && !found.isEmpty();
    }

    private static DialogFragment tokenDialog(Activity main) {
        // Null unless the activity is a MainActivity; the dialog is found by its class name used
        // as the tag.
        return main instanceof MainActivity ? (DialogFragment) ((MainActivity) main).getSupportFragmentManager()
                .findFragmentByTag(TokenInvalidDialog.class.getName()) : null;
    }

    /** The code the server answers this call with, for this token. */
    private static int serverCode(String path, String token) {
        // Posts an empty body with the token header; the code field of the JSON answer is
        // returned.
        Request request = new Request.Builder().url(Host.server().getHost() + path).header("token", token)
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("code").getAsInt();
        } catch (java.io.IOException e) {
            // IO failures become unchecked so the until lambdas can call this.
            throw new RuntimeException(e);
        }
    }
}
