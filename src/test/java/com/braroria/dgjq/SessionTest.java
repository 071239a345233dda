/*
 * Drives a logged-in session through the game's static entry points and the SDK's floating
 * windows: logout, the float-ball menu, hiding the ball by dragging and showing it by shaking, and
 * leaving through the back key. Floating windows are found by searching Robolectric's window
 * manager shadow for an attached view with a given resource id. Touches are sent straight to the
 * ball, and the main looper is idled after each step so that posted UI work runs before the next
 * assertion. Marks in the native log limit each check to the lines that the step under test added.
 */
package com.braroria.dgjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.privoto.sdk.LBAppService;
import com.privoto.sdk.LBSDKApplication;
import com.privoto.sdk.ui.FloatWebActivity;
import com.privoto.sdk.ui.LoginActivity;
import com.privoto.sdk.util.AppUtil;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

import sdkserver.Host;

public class SessionTest extends HostedTest {
    /** The server's logout, then the game hears of it. */
    @Test
    public void logoutReachesTheGame() throws Exception {
        launchLoggedIn();
        // The native log only grows, so its current length marks where this logout's output
        // starts.
        int mark = Host.nativeLog().length();
        MainGame.static_SdkLogout();
        // Logout finishes asynchronously, so the test waits for the game's login flag to clear
        // before it checks the server and the native log.
        Host.waitFor(() -> !MainGame.s_IsLoginWin);
        assertEquals(1, Host.server.received("logout").size());
        assertTrue(Host.nativeLog().substring(mark).contains("J2CGetStringByType 2929\n"));
        assertFalse(LBAppService.isLogin);
        // A second logout after the session is gone only brings up the toast shown when no one is
        // logged in.
        MainGame.static_SdkLogout();
        Host.waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The float window holding this view, or null. */
    private static View floatWindow(String id) {
        WindowManager wm = (WindowManager) Host.app().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        for (View window : windows.getViews()) {
            // Views whose parent is null are no longer attached and are skipped. The first
            // attached window that holds the id is returned.
            if (window.getParent() != null && window.findViewById(MResource.getIdByName(Host.app(), "id", id)) != null) {
                return window;
            }
        }
        return null;
    }

    private static void touch(View view, int action, int x, int y) {
        // Down time, event time and meta state are all 0. Idling afterwards lets anything the
        // touch posted run before the next step.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        Host.idle();
    }

    /** The game comes back to the front; the ball shows; a tap opens its menu; an item is chosen. */
    private static void chooseFromMenu(String item) {
        // Bringing the game back to the front is what shows the ball, so each menu choice starts
        // with a pause and resume.
        Host.game.pause().resume();
        Host.idle();
        View ball = floatWindow("lb_float_btn").findViewById(MResource.getIdByName(Host.app(), "id", "lb_float_btn"));
        // A down and an up at the same point, with no move between them, count as a tap, which
        // opens the menu instead of dragging the ball.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        // The item is looked up by searching every window again, because it only appears after the
        // tap.
        floatWindow(item).findViewById(MResource.getIdByName(Host.app(), "id", item)).performClick();
        Host.idle();
    }

    /** Help, user centre and log out from the float ball; the game's next login opens the SDK login. */
    @Test
    public void floatMenuHelpUserCentreAndSwitchAccount() throws Exception {
        // The returned account name is expected in the user-centre address below.
        String name = launchLoggedIn();
        chooseFromMenu("lb_float_help_layout");
        FloatWebActivity help = Host.next(FloatWebActivity.class);
        assertEquals(LBSDKApplication.lbHttpAddr + "page/member/helpcenter.html",
                shadowOf((WebView) view(help, "lb_content_wv")).getLastLoadedUrl());

        chooseFromMenu("lb_float_user_center_layout");
        FloatWebActivity centre = Host.next(FloatWebActivity.class);
        // the password goes in the request's body, not in the page's address
        String url = centre.getIntent().getStringExtra("url");
        assertTrue(url.startsWith(LBSDKApplication.lbHttpAddr + "member/beforeUserCenter_sdk.action?gameid=2001&username=" + name + "&appid=1001"));
        assertTrue(url.contains("&sign="));
        assertFalse(url.contains("pwd="));

        chooseFromMenu("lb_float_logout_layout");
        // The logout question appears in its own floating window, found through its message view.
        View ask = floatWindow("lb_msg_tv");
        assertEquals("是否注销账号？", ((TextView) ask.findViewById(MResource.getIdByName(Host.app(), "id", "lb_msg_tv"))).getText().toString());
        int mark = Host.nativeLog().length();
        ask.findViewById(MResource.getIdByName(Host.app(), "id", "lb_confirm_tv")).performClick();
        Host.waitFor(() -> !MainGame.s_IsLoginWin);
        assertTrue(Host.nativeLog().substring(mark).contains("J2CGetStringByType 2929"));
        assertEquals(1, Host.server.received("logout").size());
        // After logout, the game's next login call opens LoginActivity with quick login turned
        // off.
        MainGame.static_SdkLoginXM();
        LoginActivity login = Host.next(LoginActivity.class);
        assertFalse(login.getIntent().getBooleanExtra("isShowQuikLogin", true));
        Host.waitFor(() -> view(login, "lb_login_layout").getVisibility() == View.VISIBLE);
        assertEquals(1, Host.server.received("login").size());
    }

    /** Dragged into the hide area the ball asks to hide; a shake brings it back. */
    @Test
    public void draggedBallHidesAndShakeShowsIt() {
        SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the game launches, so a listener registered during
        // launch or the first resume can bind to it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        launchLoggedIn();
        Host.game.pause().resume();
        Host.idle();
        View ball = floatWindow("lb_float_btn").findViewById(MResource.getIdByName(Host.app(), "id", "lb_float_btn"));
        DisplayMetrics screen = Host.app().getResources().getDisplayMetrics();
        // The drop point is the horizontal centre of the screen. For example, a 480-pixel-wide
        // screen gives x = 240, and y is the screen height minus the status bar minus 60 dp
        // converted to pixels.
        int x = screen.widthPixels / 2;
        int y = screen.heightPixels - AppUtil.getStatusBarHeight(Host.app()) - AppUtil.dip2px(60);
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, x, y);
        // During the drag, before release, the hide area shows as its own window.
        assertNotNull(floatWindow("lb_hide"));
        // Releasing over the hide area removes the ball window and shows a confirmation popup
        // instead.
        touch(ball, MotionEvent.ACTION_UP, x, y);
        View popup = floatWindow("lb_alert_msg_tv");
        assertEquals(View.VISIBLE, popup.findViewById(MResource.getIdByName(Host.app(), "id", "lb_alert_msg_tv")).getVisibility());
        assertNull(floatWindow("lb_float_btn"));
        popup.findViewById(MResource.getIdByName(Host.app(), "id", "lb_confirm_tv")).performClick();
        Host.idle();

        // MainGame is set as the top activity of the running task before the shake is sent.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(Host.app(), MainGame.class);
        shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        // A resting reading and then one far from it in x and y together make up the shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 20, 9.8f}).build());
        Host.idle();
        assertNotNull(floatWindow("lb_float_btn"));
    }

    private static void back(MainGame game) {
        game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The exit dialog shows asynchronously, so each back press waits until a dialog is up.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The back key asks the SDK's question; back again closes it and the ball comes back; cancel stays, confirm finishes; the game's own dialog. */
    @Test
    public void backKeyExitsThroughTheSdk() {
        launchLoggedIn();
        MainGame game = Host.game.get();
        back(game);
        // Backing out of the dialog closes it. A full stop and restart of the game then brings the
        // ball back.
        ShadowDialog.getLatestDialog().onBackPressed();
        Host.game.pause().stop().restart().start().resume();
        Host.idle();
        assertNotNull(floatWindow("lb_float_btn"));
        back(game);
        // getRootView reaches the dialog's content root, where the buttons next to the message can
        // be found.
        View dialog = ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(game, "id", "lb_msg_tv")).getRootView();
        assertEquals("是否确认退出？", ((TextView) dialog.findViewById(MResource.getIdByName(game, "id", "lb_msg_tv"))).getText().toString());
        dialog.findViewById(MResource.getIdByName(game, "id", "lb_cancel_tv")).performClick();
        Host.idle();
        // Cancel leaves the game running. Confirm, below, finishes it.
        assertFalse(game.isFinishing());
        back(game);
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(game, "id", "lb_confirm_tv")).performClick();
        Host.idle();
        assertTrue(game.isFinishing());

        // The game's own exit dialog, with texts from the app's string resources, is separate from
        // the SDK's; its negative button only dismisses it.
        CJniToolkit.ExitDialog(game);
        AlertDialog own = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.notice_exit_content), shadowOf(own).getMessage().toString());
        assertEquals(game.getString(R.string.notice_exit_yes), own.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        own.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(own.isShowing());
    }
}
