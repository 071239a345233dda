/*
 * Tests the SDK's account screens end to end. Each test starts the game through Host and opens
 * LoginActivity with the game's own login call. It then types into views looked up by resource
 * name and clicks them. Results are checked on three sides: the requests the test server recorded
 * by name, the toasts, and what the game received through its native log, MainGame flags and
 * printed output. Because the server keeps every request, tests can count them and read fields
 * such as the hashed password.
 */
package com.braroria.dgjq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.privoto.sdk.LBSDKApplication;
import com.privoto.sdk.LBSDKManager;
import com.privoto.sdk.db.impl.UserLoginInfodao;
import com.privoto.sdk.ui.FloatWebActivity;
import com.privoto.sdk.ui.LoginActivity;
import com.privoto.sdk.util.CloseWindowJavaScriptInterface;
import com.privoto.sdk.util.DialogUtil;
import com.privoto.sdk.util.Code;
import com.privoto.sdk.util.sign.AuthCode;
import com.privoto.sdk.util.sign.Md5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import sdkserver.Host;

public class AccountsTest extends HostedTest {
    private static final String CHANNEL = "{7881CH01-00000001}";

    /**
     * The user id the game receives is the name, the channel and the package joined by commas,
     * e.g. name u42 gives "u42," + CHANNEL + ",com.braroria.dgjq".
     */
    private static String uid(String name) {
        return name + "," + CHANNEL + ",com.braroria.dgjq";
    }

    /** Account and password → the game's login callback and SDK string. */
    @Test
    public void loginReachesTheGame() throws Exception {
        Host.launch();
        String name = newAccount("secret1");
        // Records the native log's length now, so later checks only read what the login adds.
        int mark = Host.nativeLog().length();
        LoginActivity login = openLogin();
        type(login, "lb_account_et", name);
        type(login, "lb_password_et", "secret1");
        click(login, "lb_login_tv");
        Host.waitFor(login::isFinishing);
        Host.waitFor(() -> MainGame.s_IsLoginWin);
        // The server receives the AuthCode hash of the password, not the typed text.
        assertEquals(AuthCode.authCode("secret1"), Host.server.received("login").get(0).get("password"));
        // (?s) lets . cross newlines. The log must contain a line "J2CLoginBack 0|uid|digits".
        // Pattern.quote escapes the braces and dots in the uid.
        assertTrue(Host.nativeLog().substring(mark).matches("(?s).*J2CLoginBack 0\\|" + java.util.regex.Pattern.quote(uid(name)) + "\\|\\d+\n.*"));
        // Unlike the log check, matches here covers the whole string: the uid, a bar and digits,
        // nothing else.
        assertTrue(new String(MainGame.static_SdkGetString()).matches(java.util.regex.Pattern.quote(uid(name)) + "\\|\\d+"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        Host.launch();
        String name = newAccount("secret1");
        LoginActivity login = openLogin();
        // With both fields empty, the account message comes first; the password message appears
        // only once an account is typed.
        click(login, "lb_login_tv");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "lb_account_et", name);
        click(login, "lb_login_tv");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent a request, so both checks happen on the device.
        assertTrue(Host.server.received("login").isEmpty());

        type(login, "lb_password_et", "wrong12");
        click(login, "lb_login_tv");
        // Waits for the request and the toast together, because the toast only follows the
        // server's reply.
        Host.waitFor(() -> !Host.server.received("login").isEmpty() && "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The login layout stays visible and the activity open, so the user can try again.
        assertEquals(View.VISIBLE, view(login, "lb_login_layout").getVisibility());
        // The game's listener prints the label and the message with no separator between them.
        assertTrue(printed().contains("Login ErrorerrorMsg:用户名或密码错误"));
        assertFalse(MainGame.s_IsLoginWin);
    }

    /** Two accounts that logged in on this device before, the latter last; returns their names. */
    private String[] knownOnThisDevice() {
        // Each name is new; loggedInOn records both on this test's imei, and the later one comes
        // last.
        String[] names = {newAccount("older12"), newAccount("latest1")};
        for (String name : names) {
            Host.server.loggedInOn(imei, name, "游戏2001");
        }
        return names;
    }

    /** The device's accounts are fetched once, stored, and the latest logs in by itself. */
    @Test
    public void savedAccountsLogInByThemselves() throws Exception {
        String[] known = knownOnThisDevice();
        String older = known[0];
        String latest = known[1];
        Host.launch();
        // No typing here: the latest account from the device list logs in by itself.
        MainGame.static_SdkLoginXM();
        Host.next(LoginActivity.class);
        Host.waitFor(() -> MainGame.s_IsLoginWin);
        assertEquals(latest, Host.server.received("login").get(0).get("username"));
        // The older account is also stored in the local database.
        assertTrue(UserLoginInfodao.getInstance(Host.app()).findUserLoginInfoByName(older));

        // After a fresh process the stored list is used, so the device list is still asked for
        // only once while the login count rises to two.
        Host.newProcess();
        Host.launch();
        MainGame.static_SdkLoginXM();
        Host.next(LoginActivity.class);
        Host.waitFor(() -> MainGame.s_IsLoginWin);
        assertEquals(1, Host.server.received("getloginImeiList").size());
        assertEquals(2, Host.server.received("login").size());
    }

    /** Offline, the search for the device's accounts gives up at once and the login screen shows. */
    @Test
    public void offlineFirstStartShowsTheLoginScreen() {
        Host.launch();
        ConnectivityManager cm = Host.app().getSystemService(ConnectivityManager.class);
        // Makes the active network the one built here, which this test treats as offline.
        shadowOf(cm).setActiveNetworkInfo(Host.network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        MainGame.static_SdkLoginXM();
        LoginActivity login = Host.next(LoginActivity.class);
        // Waits until the form shows, the SDK's loading dialog is gone and the network error toast
        // has appeared.
        Host.waitFor(() -> view(login, "lb_login_layout").getVisibility() == View.VISIBLE && !DialogUtil.ISSHOW
                && "网络连接错误，请检查当前网络状态！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Host.server.received("getloginImeiList").isEmpty());
    }

    @Test
    public void savedAccountCanBeListedAndDeleted() throws Exception {
        String older = knownOnThisDevice()[0];
        Host.launch();
        // showLogin(false) opens the screen without the automatic login, so the saved list can be
        // handled by hand.
        LBSDKManager.getInstance().showLogin(false);
        LoginActivity login = Host.next(LoginActivity.class);
        Host.waitFor(() -> view(login, "lb_login_layout").getVisibility() == View.VISIBLE && !DialogShowing());
        click(login, "lb_user_select_layout");
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(MResource.getIdByName(login, "id", "lb_user_list"));
        // Both saved accounts are listed; position 1 holds the older one, so the latest is shown
        // first.
        assertEquals(2, list.getAdapter().getCount());
        View item = list.getAdapter().getView(1, null, list);
        assertEquals(older, ((TextView) item.findViewById(MResource.getIdByName(login, "id", "lb_username_tv"))).getText().toString());
        assertEquals("最近登录：游戏2001", ((TextView) item.findViewById(MResource.getIdByName(login, "id", "lb_later_game_name_tv"))).getText().toString());
        // Delete asks for confirmation first, and the server hears of it only after confirm.
        item.findViewById(MResource.getIdByName(login, "id", "lb_delete_layout")).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(MResource.getIdByName(login, "id", "lb_confirm_tv")).performClick();
        Host.waitFor(() -> !Host.server.received("deleteImeiLoginInfo").isEmpty());
        // The account is gone from both the database and the list, and no login was started along
        // the way.
        assertFalse(UserLoginInfodao.getInstance(Host.app()).findUserLoginInfoByName(older));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Host.server.received("login").isEmpty());
    }

    /**
     * Register is a mode of the same LoginActivity, reached through its register layout.
     */
    private static LoginActivity openRegister() {
        LoginActivity login = openLogin();
        click(login, "lb_register_layout");
        return login;
    }

    /** A new account, checked as typed, then logged in. */
    @Test
    public void registerChecksThenLogsIn() throws Exception {
        Host.launch();
        String taken = newAccount("secret1");
        LoginActivity login = openRegister();
        // The checks run in order: an empty account, an account that is too short ("abc"), then a
        // password with an underscore. Only after that does the server refuse a taken name.
        click(login, "lb_commit_tv");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, "lb_account_random_et", "abc");
        type(login, "lb_password_random_et", "secret1");
        click(login, "lb_commit_tv");
        assertEquals("账号只能是6至12位英文数字组成", ShadowToast.getTextOfLatestToast());
        type(login, "lb_account_random_et", "player01");
        type(login, "lb_password_random_et", "secret_1");
        click(login, "lb_commit_tv");
        assertEquals("密码只能是6至12位英文数字组成", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.server.received("register").isEmpty());
        type(login, "lb_account_random_et", taken);
        type(login, "lb_password_random_et", "secret1");
        click(login, "lb_commit_tv");
        Host.waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));

        // The password field still holds secret1 from the try before, so only the account is
        // retyped.
        String name = "r" + System.nanoTime() % 100000000L;
        int mark = Host.nativeLog().length();
        type(login, "lb_account_random_et", name);
        click(login, "lb_commit_tv");
        Host.waitFor(() -> MainGame.s_IsLoginWin);
        assertTrue(login.isFinishing());
        assertTrue(Host.nativeLog().substring(mark).contains("J2CLoginBack 0|" + uid(name) + "|"));
    }

    /** A generated account, shown with its password and pictured; enter game; it logs in later too. */
    @Test
    public void oneKeyRegisterShowsSavesAndEntersGame() throws Exception {
        Host.launch();
        LoginActivity login = openRegister();
        click(login, "lb_register_tv");
        // One-key registration swaps in a new layout. The wait ends when the account field is a
        // TextView and the register button has gone.
        Host.waitFor(() -> view(login, "lb_account_et") instanceof TextView && view(login, "lb_register_tv") == null);
        String name = ((TextView) view(login, "lb_account_et")).getText().toString();
        String shown = ((TextView) view(login, "lb_password_et")).getText().toString();
        assertTrue(name.startsWith("lb"));
        // The password shown to the user is the one whose hash the server received.
        assertEquals(AuthCode.authCode(shown), Host.server.received("registerOneKey").get(0).get("password"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // One picture of the new account is written to the public Pictures folder. Its first four
        // bytes must be the PNG signature.
        Host.waitFor(() -> pictures.listFiles() != null && pictures.listFiles().length == 1);
        byte[] png = Files.readAllBytes(pictures.listFiles()[0].toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        click(login, "lb_login_tv");
        Host.waitFor(() -> MainGame.s_IsLoginWin);
        assertTrue(new String(MainGame.static_SdkGetString()).startsWith(uid(name) + "|"));

        // The generated credentials also work on a fresh login screen later.
        LoginActivity again = openLoginTyped(name, shown);
        Host.waitFor(again::isFinishing);
        assertEquals(AuthCode.authCode(shown), Host.server.received("login").get(0).get("password"));
    }

    /** The login screen without quick login, as after a switch of account, with these typed and sent. */
    private static LoginActivity openLoginTyped(String name, String password) {
        LBSDKManager.getInstance().showLogin(false);
        LoginActivity login = Host.next(LoginActivity.class);
        Host.waitFor(() -> view(login, "lb_login_layout").getVisibility() == View.VISIBLE && !DialogShowing());
        type(login, "lb_account_et", name);
        type(login, "lb_password_et", password);
        click(login, "lb_login_tv");
        return login;
    }

    /** The seventh failed login asks for the captcha. */
    @Test
    public void captchaAfterRepeatedFailures() {
        Host.launch();
        String name = newAccount("secret1");
        LoginActivity login = openLogin();
        type(login, "lb_account_et", name);
        type(login, "lb_password_et", "wrong12");
        // Seven wrong logins in a row. Each one waits until it is counted and the dialog has
        // closed, so the clicks never overlap. sent copies i because the lambda needs an
        // effectively final value.
        for (int i = 1; i <= 7; i++) {
            int sent = i;
            click(login, "lb_login_tv");
            Host.waitFor(() -> Host.server.received("login").size() == sent && !DialogShowing());
        }
        assertNotNull(view(login, "lb_code_et"));
        click(login, "lb_confrim_tv");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Adding "x" makes the entered code differ from the current one.
        type(login, "lb_code_et", Code.getInstance().getCode() + "x");
        click(login, "lb_confrim_tv");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        Object shown = ((ImageView) view(login, "lb_code_iv")).getDrawable();
        click(login, "lb_refresh_iv");
        // Refresh puts a new drawable object in the image view.
        assertNotSame(shown, ((ImageView) view(login, "lb_code_iv")).getDrawable());
        type(login, "lb_code_et", Code.getInstance().getCode());
        click(login, "lb_confrim_tv");
        // A correct code brings back the login button and removes the captcha field.
        assertNotNull(view(login, "lb_login_tv"));
        assertEquals(null, view(login, "lb_code_et"));
    }

    private static boolean DialogShowing() {
        // A static flag from DialogUtil, used by the waits to tell when the SDK's dialog has gone.
        return com.privoto.sdk.util.DialogUtil.ISSHOW;
    }

    /** Forgot password and the user agreement open the web page, which back, close and lb_web end. */
    @Test
    public void webPagesOpenAndClose() {
        Host.launch();
        LoginActivity login = openLogin();
        click(login, "lb_forget_pwd_tv");
        FloatWebActivity forgot = Host.next(FloatWebActivity.class);
        String url = shadowOf((android.webkit.WebView) view(forgot, "lb_content_wv")).getLastLoadedUrl();
        // The page gets a random number and a sign equal to the MD5 of that number followed by
        // appkey. The regex takes the digits between "random=" and the next "&".
        assertTrue(url.startsWith(LBSDKApplication.lbHttpAddr + "member/beforeFindPwd_sdk.action?random="));
        String random = url.replaceAll(".*random=(\\d+)&.*", "$1");
        assertTrue(url.endsWith("&sign=" + Md5Util.md5(random + AuthCode.appkey)));
        assertEquals("忘记密码", ((TextView) view(forgot, "lb_title_tv")).getText().toString());
        // The page's "lb_web" JavaScript interface can close the activity; idle lets the close
        // take effect.
        Object lbWeb = shadowOf((android.webkit.WebView) view(forgot, "lb_content_wv")).getJavascriptInterface("lb_web");
        ((CloseWindowJavaScriptInterface) lbWeb).closeWindow();
        Host.idle();
        assertTrue(forgot.isFinishing());

        click(login, "lb_register_layout");
        click(login, "lb_agreement_tv");
        FloatWebActivity agreement = Host.next(FloatWebActivity.class);
        // The agreement page is a fixed path under the server address.
        assertEquals(LBSDKApplication.lbHttpAddr + "page/member/xieyi.html",
                shadowOf((android.webkit.WebView) view(agreement, "lb_content_wv")).getLastLoadedUrl());
        assertEquals("用户注册协议", ((TextView) view(agreement, "lb_title_tv")).getText().toString());
        // The back button on a page with no history closes the activity, and so does the close
        // icon.
        click(agreement, "lb_go_back_tv");
        assertTrue(agreement.isFinishing());
        click(login, "lb_agreement_tv");
        FloatWebActivity closed = Host.next(FloatWebActivity.class);
        click(closed, "lb_cancel_iv");
        assertTrue(closed.isFinishing());
    }
}
