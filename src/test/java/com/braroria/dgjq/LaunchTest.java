/*
 * Checks a plain launch. Host.launch goes from the splash screen to MainGame. Both server
 * addresses point at the local test server, each plugin supports its main action, and LBAppService
 * is started with ids from the app's meta-data. The version check sends version 1. Given the
 * update that HostedTest's setup offers, no dialog appears.
 */
package com.braroria.dgjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lb.sdk.plugin.LBData;
import com.lb.sdk.plugin.LBPay;
import com.lb.sdk.plugin.LBUser;
import com.lb.sdk.plugin.LBVersion;
import com.privoto.join.sdk.MyLBApplication;
import com.privoto.sdk.LBAppService;
import com.privoto.sdk.LBSDKApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import sdkserver.Host;

public class LaunchTest extends HostedTest {
    /** Splash → game; SDKs initialised from meta-data and assets; the version check asked. */
    @Test
    public void splashHandsOverToTheInitialisedGame() {
        MainGame game = Host.launch();
        assertNotNull(game);
        // The address uses the port the test server was given, and the SDK copies it.
        assertEquals("http://127.0.0.1:" + Host.port() + "/", MyLBApplication.MY_HTTP_ADDRESS);
        assertEquals(MyLBApplication.MY_HTTP_ADDRESS, LBSDKApplication.lbHttpAddr);
        assertTrue(LBUser.getInstance().isSupport("login"));
        assertTrue(LBPay.getInstance().isSupport("pay"));
        assertTrue(LBData.getInstance().isSupport("submitUserData"));
        assertTrue(LBVersion.getInstance().isSupport("checkVersion"));
        Intent service = shadowOf(Host.app()).getNextStartedService();
        assertEquals(LBAppService.class.getName(), service.getComponent().getClassName());
        // The three ids must match the values the app declares.
        assertEquals("1001", LBAppService.appid);
        assertEquals("2001", LBAppService.gameid);
        assertEquals("7881", LBAppService.agentid);
        Host.waitFor(() -> !Host.server.received("checkGameVersion").isEmpty());
        assertEquals("1", String.valueOf(Host.server.received("checkGameVersion").get(0).get("version")));
        // Runs pending posts first, so an update dialog would already be showing if the reply had
        // produced one.
        Host.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
