/*
 * Exercises the game's static entry points that need no login: the in-game web page, local
 * notifications through NotificationService, device helpers, and push registration. Each test
 * launches MainGame through Host, makes the static call and idles the looper before it checks,
 * because the calls post their UI work. onGameThread runs a call on a separate thread and joins
 * it, as calls from the native game arrive. serve hands each recorded service start to a fresh
 * NotificationService so that its message is processed.
 */
package com.braroria.dgjq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import sdkserver.Host;

public class ShellTest extends HostedTest {
    /** The in-game page with its margins and size, reported done, then closed. */
    @Test
    public void inGameWebPageOpensAndCloses() throws Exception {
        MainGame game = Host.launch();
        String url = "http://127.0.0.1:" + Host.port() + "/page";
        // The layout string holds the top, bottom, left and right margins, then the width and the
        // height, mapped as the assertion below reads them.
        MainGame.static_OpenUrl(url, "10,20,30,40,300,200");
        Host.idle();
        assertEquals(11, MainGame.static_IsOpenWebDone());
        assertEquals(url, shadowOf(game.m_webView).getLastLoadedUrl());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) game.m_webView.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 30, 40, 300, 200), Arrays.asList(params.topMargin, params.bottomMargin,
                params.leftMargin, params.rightMargin, params.width, params.height));
        MainGame.static_OpenUrl("file:///sdcard/page.html", "0,0,0,0,1,1");
        Host.idle();
        // Opening a second page while one is showing replaces it, so the layout still has one
        // child.
        assertEquals(1, game.m_webLayout.getChildCount());
        // With activity checking on, starting an activity that nothing resolves throws. The link
        // with no handling app must therefore be dealt with without such a start, and checking is
        // switched off again afterwards.
        shadowOf(Host.app()).checkActivities(true);
        shadowOf(game.m_webView).getWebViewClient().shouldOverrideUrlLoading(game.m_webView, "noapp://page");
        shadowOf(Host.app()).checkActivities(false);

        // the game's thread asks for a second page; the close comes before the UI thread has built it
        onGameThread(() -> MainGame.static_OpenUrl(url + "?second", "0,0,0,0,300,200"));
        MainGame.static_CloseUrl();
        Host.idle();
        // The view and the field are both gone, so the open queued before the close was dropped
        // rather than built after it.
        assertEquals(0, game.m_webLayout.getChildCount());
        assertNull(game.m_webView);
        // closed again, then a page opened and closed at once from the game's thread does not stay
        MainGame.static_CloseUrl();
        Host.idle();
        // An open and a close from the same thread, queued together, must not leave a page once
        // the looper runs them.
        onGameThread(() -> {
            MainGame.static_OpenUrl(url, "0,0,0,0,300,200");
            MainGame.static_CloseUrl();
        });
        Host.idle();
        assertEquals(0, game.m_webLayout.getChildCount());
    }

    private static void onGameThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        // join makes the call finish, along with everything it posts, before the test goes on.
        thread.start();
        thread.join();
    }

    private static Notification shown() {
        // The service posts under id 1024, so this reads that one notification, or null before any
        // is shown.
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1024);
    }

    private static NotificationService serve() {
        Intent intent = shadowOf(Host.app()).getNextStartedService();
        // Service starts are recorded in order. Intents for other services are skipped until one
        // for NotificationService comes up.
        while (!NotificationService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(Host.app()).getNextStartedService();
        }
        // Robolectric only records a started service, so the intent is delivered here by hand to a
        // newly created instance.
        return Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1).get();
    }

    /** Shown when due with the app's name; removed by id before it is due; -1 stops the service. */
    @Test
    public void localNotificationsShowWhenDue() throws Exception {
        MainGame game = Host.launch();
        Robolectric.buildService(NotificationService.class, new Intent()).create().startCommand(0, 1);
        // A delay of 0 shows the notice at once. The app's name, not the title argument, becomes
        // the notification's title.
        MainGame.static_NotifyAdd(1, "t", "hello", 0);
        serve();
        Host.waitFor(() -> shown() != null);
        assertEquals(game.getString(R.string.app_name), shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", shown().extras.getString(Notification.EXTRA_TEXT));

        // Ids 2 and 3 are both due 1500 later, and id 3 is removed before then, with each call
        // delivered through serve.
        MainGame.static_NotifyAdd(2, "t", "later", 1500);
        serve();
        MainGame.static_NotifyAdd(3, "t", "removed", 1500);
        serve();
        MainGame.static_NotifyRemove(3);
        serve();
        // At 1.1 s neither is due yet, so the first notice is still the one shown.
        Thread.sleep(1100);
        assertEquals("hello", shown().extras.getString(Notification.EXTRA_TEXT));
        Host.waitFor(() -> "later".equals(shown().extras.getString(Notification.EXTRA_TEXT)));
        // After 2.1 s more, "later" is still shown, so the removed notice never arrived.
        Thread.sleep(2100);
        assertEquals("later", shown().extras.getString(Notification.EXTRA_TEXT));
        // Notices that were delivered or removed leave nothing pending.
        assertTrue(NotificationService.m_MessageAdd.isEmpty());

        // -1 stops the service directly, with no serve call needed.
        MainGame.static_NotifyRemove(-1);
        assertEquals(NotificationService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
    }

    /** Version, Wi-Fi, recursive delete, local address, PNG bytes. */
    @Test
    public void nativeHelpers() throws Exception {
        MainGame game = Host.launch();
        assertEquals("1.0", new String(MainGame.static_GetPackageVersion()));
        assertTrue(MainGame.static_IsWifi());
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, Host.network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        // Once mobile is the active network and Wi-Fi is not, the answer turns false.
        shadowOf(cm).setActiveNetworkInfo(Host.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
        assertFalse(MainGame.static_IsWifi());

        File root = new File(game.getFilesDir(), "downRes");
        new File(root, "a/b").mkdirs();
        new File(root, "a/b/c.txt").createNewFile();
        new File(root, "d.txt").createNewFile();
        // The delete goes into nested folders and removes the root folder as well.
        MainGame.static_DeleteForAll(root.getPath());
        assertFalse(root.exists());

        String ip = CJniToolkit.getLocalIPAddress();
        // Either the literal "Null" or a dotted IPv4 address is accepted.
        assertTrue(ip, ip.equals("Null") || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        byte[] png = CJniToolkit.getImageData(game.getResources(), R.drawable.icon);
        // The first four bytes are the PNG signature, so the drawable comes back encoded as PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    /** The registration id reaches native code; an opened notification brings the game up. */
    @Test
    public void pushRegistrationAndOpenedNotification() throws Exception {
        // The mark is taken before launch, because registration is reported during launch.
        int mark = Host.nativeLog().length();
        MainGame game = Host.launch();
        Host.idle();
        String id = JPushInterface.getRegistrationID(game);
        assertFalse(id.isEmpty());
        assertTrue(Host.nativeLog().substring(mark).contains("J2CGetStringByType 2888 " + id + "\n"));

        // setPackage limits the broadcast to this app's own receivers.
        Host.app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(Host.app().getPackageName()));
        Host.idle();
        Intent started = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainGame.class.getName(), started.getComponent().getClassName());
        // The activity is started from outside an activity, so it carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
