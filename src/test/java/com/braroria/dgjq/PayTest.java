package com.braroria.dgjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.SPUtils;
import com.privoto.join.sdk.MyLBSDK;
import com.privoto.sdk.LBSDKApplication;
import com.privoto.sdk.ui.FloatWebActivity;
import com.privoto.sdk.ui.PayActivity;
import com.privoto.sdk.util.DialogUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import sdkserver.Host;

/**
 * Pay tests, run against a logged-in account. Each one starts from the game's pay call, which
 * opens PayActivity, and checks the order the server received and the text the game printed for
 * the result. Alipay uses a stub whose outcome the test switches. Union and coin payment open
 * FloatWebActivity pages. Role data and play time are read back from the server's submitUserData
 * and usertime requests.
 */
public class PayTest extends HostedTest {
    /**
     * Resets the Alipay stub after each test, so a paid result does not reach the next one.
     */
    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    /**
     * The pay string's fields are amount, product name, order id and one more field. The wait ends
     * when the loading view is hidden, which means the member info has loaded.
     */
    private PayActivity pay(String item) {
        MainGame.static_SdkPayXM(item);
        PayActivity pay = Host.next(PayActivity.class);
        Host.waitFor(() -> view(pay, "lb_gold_pay_loading").getVisibility() != android.view.View.VISIBLE);
        return pay;
    }

    /** The order, the pay screen with the coin balance, and Alipay's answer back to the game. */
    @Test
    public void alipayAnswersTheGame() throws Exception {
        String name = launchLoggedIn();
        Host.server.setMoney(name, 50);
        PayActivity pay = pay("600,宝石,CP001,钻石");
        // The game prints "Pay No" and the order number on a line of its own.
        assertTrue(printed().matches("(?s).*Pay No\\w+\n.*"));
        // The coin balance set on the server is shown in parentheses.
        assertEquals("(50)", ((TextView) view(pay, "lb_gold_pay_value")).getText().toString());
        click(pay, "lb_alipay_tv");
        // Unpaid, the stub's answer reaches the game as a cancellation.
        Host.waitFor(() -> printed().contains("Pay Failed"));
        Map<String, Object> order = Host.server.received("send").get(0);
        assertEquals("zfb", order.get("paytype"));
        // 600 in the pay string arrives as money 6: the amount is divided by 100 into whole yuan.
        assertEquals(6, order.get("money"));
        assertEquals("宝石", order.get("productname"));
        assertTrue(printed().contains("Pay FailederrorMsg:用户中途取消"));

        // Paid, a new order goes through and the game prints success.
        PayTask.setPaidForTest(true);
        click(pay("600,宝石,CP002,钻石"), "lb_alipay_tv");
        Host.waitFor(() -> printed().contains("Pay Success"));
    }

    @Test
    public void unionTokenCoinsAndClose() throws Exception {
        String name = launchLoggedIn();
        click(pay("600,宝石,CP001,钻石"), "lb_union_pay_tv");
        FloatWebActivity union = Host.next(FloatWebActivity.class);
        assertEquals("一键支付", ((TextView) view(union, "lb_title_tv")).getText().toString());
        WebView page = (WebView) view(union, "lb_content_wv");
        String first = shadowOf(page).getLastLoadedUrl();
        assertTrue(first.startsWith(LBSDKApplication.lbHttpAddr + "pay/checkout?orderid="));
        // on a second page back goes back once, and the pay ends only when the page closes
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Simulates a step to a second page with two history entries, so the first back can go
        // back in the page instead of ending the pay.
        client.onPageStarted(page, first, null);
        shadowOf(page).pushEntryToHistory(first);
        client.shouldOverrideUrlLoading(page, first + "&step=2");
        client.onPageStarted(page, first + "&step=2", null);
        shadowOf(page).pushEntryToHistory(first + "&step=2");
        click(union, "lb_go_back_tv");
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(first + "&step=2", shadowOf(page).getLastLoadedUrl());
        assertFalse(union.isFinishing() || printed().contains("支付结束"));
        click(union, "lb_go_back_tv");
        assertTrue(union.isFinishing() && printed().contains("Pay FailederrorMsg:支付结束"));

        // the spinner closed with the back key is not shown again for another screen
        PayActivity noPassword = pay("600,宝石,CP002,钻石");
        // Coin pay without a pay password. The spinner is cancelled, and the test then waits for
        // the message dialog that asks for a password.
        view(noPassword, "lb_gold_pay_layout").performClick();
        ShadowDialog.getLatestDialog().cancel();
        Host.waitFor(() -> DialogUtil.ISSHOW);
        assertEquals("请设置支付密码", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(MResource.getIdByName(noPassword, "id", "lb_msg_tv"))).getText().toString());
        // Closes that dialog so the next pay starts with none showing.
        DialogUtil.dismissDialog();

        // With a pay password set, coin pay opens its web page for this user.
        Host.server.setPayPassword(name, "888888");
        click(pay("600,宝石,CP003,钻石"), "lb_gold_pay_layout");
        FloatWebActivity coins = Host.next(FloatWebActivity.class);
        assertEquals("代金币支付", ((TextView) view(coins, "lb_title_tv")).getText().toString());
        assertTrue(shadowOf((WebView) view(coins, "lb_content_wv")).getLastLoadedUrl().contains("username=" + name));

        PayActivity closed = pay("600,宝石,CP004,钻石");
        // The close icon ends the pay, and the game is told it was cancelled.
        click(closed, "lb_delete_iv");
        assertTrue(closed.isFinishing());
        assertTrue(printed().contains("Pay FailederrorMsg:支付取消"));

        // After logout, the last dialog is built on the game activity itself, seen as the base of
        // its ContextWrapper.
        MainGame.static_SdkLogout();
        Host.waitFor(() -> !MainGame.s_IsLoginWin);
        assertSame(Host.game.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void payIsRefusedWithoutLoginOrWholeYuan() {
        Host.launch();
        MainGame.static_SdkPayXM("600,宝石,CP001,钻石");
        // Before login the pay is refused with a toast. 650 fails the whole-yuan rule, since
        // 650/100 is not whole, and is refused before any member info request.
        Host.waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
        launchLoggedIn();
        MainGame.static_SdkPayXM("650,宝石,CP002,钻石");
        Host.waitFor(() -> "请输入金额,金额为数字".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Host.server.received("getMemeberInfo").isEmpty());
    }

    /**
     * The datatype of each role-data request, in the order the server received them.
     */
    private static List<Integer> datatypes() {
        List<Integer> types = new java.util.ArrayList<>();
        for (Map<String, Object> data : Host.server.received("submitUserData")) {
            types.add((Integer) data.get("datatype"));
        }
        return types;
    }

    /** Role data and role events reach the server; a logout is reported before the next role data. */
    @Test
    public void roleDataReachesTheServer() throws Exception {
        String name = launchLoggedIn();
        // The fields are type, role id, role name, level, server id and server name; the first
        // role data is sent as datatype 1.
        MainGame.static_SdkPayItemXM("1,R1,Hero,10,S1,Server1");
        Host.waitFor(() -> datatypes().size() == 1);
        Map<String, Object> role = Host.server.received("submitUserData").get(0);
        assertEquals(1, role.get("datatype"));
        assertEquals("R1", role.get("roleid"));
        assertEquals("Hero", role.get("rolename"));
        assertEquals("10", role.get("rolelevel"));
        assertEquals("S1", role.get("serverid"));
        assertEquals("Server1", role.get("servername"));
        assertEquals(name, role.get("username"));
        assertEquals(imei, role.get("imei"));
        // The request also carries the user, this test's imei and device 2.
        assertEquals(2, role.get("device"));

        String json = "{\"roleId\":\"R1\",\"roleName\":\"Hero\",\"roleLevel\":\"11\",\"zoneId\":\"S1\",\"zoneName\":\"Server1\"}";
        // createrole, levelup and regist arrive as 4, 5 and 2, in the order they were sent.
        SFOnlineHelper.setData(MainGame.s_Game, "createrole", json);
        SFOnlineHelper.setData(MainGame.s_Game, "levelup", json);
        SFOnlineHelper.setData(MainGame.s_Game, "regist", json);
        Host.waitFor(() -> datatypes().size() == 4);
        assertEquals(java.util.Arrays.asList(1, 4, 5, 2), datatypes());

        MainGame.static_SdkLogout();
        Host.waitFor(() -> !MainGame.s_IsLoginWin);
        MainGame.static_SdkLoginXM();
        Host.next(com.privoto.sdk.ui.LoginActivity.class);
        Host.waitFor(() -> MainGame.s_IsLoginWin);
        MainGame.static_SdkPayItemXM("1,R1,Hero,11,S1,Server1");
        Host.waitFor(() -> datatypes().size() == 6);
        // After logout and a new login, a 3 comes before the next 1.
        assertEquals(java.util.Arrays.asList(3, 1), datatypes().subList(4, 6));
    }

    @Test
    public void roleDataNeedsLogin() {
        Host.launch();
        MainGame.static_SdkPayItemXM("1,R1,Hero,10,S1,Server1");
        Host.waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Host.server.received("submitUserData").isEmpty());
    }

    /** The session's time is kept on stop and sent once on a later start. */
    @Test
    public void playTimeIsSentOnTheNextStart() throws Exception {
        String name = launchLoggedIn();
        // Sleeps 1.1 s between resume and stop, so the saved session time is at least 1 second.
        Host.game.pause().resume();
        Thread.sleep(1100);
        Host.game.pause().stop();
        Host.idle();
        long session = (Long) SPUtils.get(Host.app(), "session_time", 0L);
        assertTrue(session >= 1);
        assertTrue((Long) SPUtils.get(Host.app(), "logout_time", 0L) > 0);

        // The next start sends the kept time once, with user, imei and game id.
        Host.newProcess();
        Host.launch();
        Host.waitFor(() -> !Host.server.received("usertime").isEmpty());
        Map<String, Object> time = Host.server.received("usertime").get(0);
        assertEquals(name, time.get("username"));
        assertEquals(String.valueOf(session), String.valueOf(time.get("sessiontime")));
        assertEquals(imei, time.get("imei"));
        assertEquals("2001", time.get("gameid"));

        // A third start, counted by its third version check, sends no second usertime.
        Host.newProcess();
        Host.launch();
        Host.waitFor(() -> !Host.server.received("checkGameVersion").isEmpty() && Host.server.received("checkGameVersion").size() == 3);
        assertEquals(1, Host.server.received("usertime").size());

        // back after more than 30 s: a new session, whose time is kept on stop as well
        MainGame.static_SdkLoginXM();
        Host.next(com.privoto.sdk.ui.LoginActivity.class);
        Host.waitFor(() -> MainGame.s_IsLoginWin);
        Host.game.pause().stop();
        long stopped = (Long) SPUtils.get(Host.app(), "logout_time", 0L);
        // Moves end_time back 60 s, so the restart counts as a return after more than 30 s.
        ReflectionHelpers.setField(MyLBSDK.getInstance(), "end_time", System.currentTimeMillis() / 1000 - 60);
        Host.game.restart().resume();
        Thread.sleep(1100);
        Host.game.pause().stop();
        // The stop after that session saved a later logout time.
        assertTrue((Long) SPUtils.get(Host.app(), "logout_time", 0L) > stopped);
    }
}
