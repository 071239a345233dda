package com.braroria.dgjq;

import com.lb.sdk.plugin.LBData;
import com.lb.sdk.plugin.LBPay;
import com.lb.sdk.plugin.LBUser;
import com.lb.sdk.plugin.LBVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.Host;

/**
 * The start: runs the app as Robolectric hosts it (mvn test -Dtest=StartApp). Splash, then the game
 * with its SDKs; prints the screen that is up and what reached the native game.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        Host.prepare("860000000000001");
        int mark = Host.nativeLog().length();
        MainGame game = Host.launch();
        Host.waitFor(() -> !Host.server.received("checkGameVersion").isEmpty());
        System.out.println("Screen up: " + game.getClass().getName() + (game.isFinishing() ? " (finishing)" : ""));
        System.out.println("SDK plugins: user=" + LBUser.getInstance().isSupport("login") + " pay="
                + LBPay.getInstance().isSupport("pay") + " data=" + LBData.getInstance().isSupport("submitUserData")
                + " version=" + LBVersion.getInstance().isSupport("checkVersion"));
        System.out.println("Version check sent: " + Host.server.received("checkGameVersion"));
        System.out.println("Native game received:\n" + Host.nativeLog().substring(mark));
    }
}
