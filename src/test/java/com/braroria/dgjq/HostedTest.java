package com.braroria.dgjq;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.privoto.sdk.ui.LoginActivity;
import com.privoto.sdk.util.sign.AuthCode;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import sdkserver.Host;

/** Each test runs in a new process on its own device, with the SDK server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    /**
     * Counts devices in this JVM so each test gets its own imei; the first is 860000000001001.
     */
    private static final AtomicInteger devices = new AtomicInteger();
    protected String imei;

    private PrintStream stdout;
    private ByteArrayOutputStream printed;

    @Before
    public void newDevice() throws Exception {
        stdout = System.out;
        printed = new ByteArrayOutputStream();
        // Captured before the new process starts, so setup output is kept too; UTF-8 matches what
        // printed() decodes.
        System.setOut(new PrintStream(new TeeOutputStream(stdout, printed), true, "UTF-8"));
        Host.newProcess();
        imei = "86000000000" + (1000 + devices.incrementAndGet());
        Host.prepare(imei);
        // The server outlives processes; these calls reset what an earlier test left on it.
        Host.server.clearReceived();
        Host.server.offerUpdate(0, new byte[0]);
        Host.server.ignoreRange(false);
    }

    /** What the run left going (delayed posts, tasks on their way) ends here, not in the next test. */
    @After
    public void settle() throws Exception {
        // 30 turns of 100 ms looper time and 20 ms real sleep: about 3 s and 0.6 s.
        for (int turn = 0; turn < 30; turn++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Restored last, so output while settling is still captured.
        System.setOut(stdout);
    }

    /** What the game's Java side has printed in this test (its SDK listeners print their results). */
    protected String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    private static class TeeOutputStream extends OutputStream {
        private final OutputStream first;
        private final OutputStream second;

        TeeOutputStream(OutputStream first, OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public synchronized void write(int b) throws IOException {
            first.write(b);
            second.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws IOException {
            first.write(b, off, len);
            second.write(b, off, len);
        }
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(MResource.getIdByName(activity, "id", id));
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
        // Runs what the click posted before the test asserts.
        Host.idle();
    }

    /** A new account on the server, unique to this run. */
    protected static String newAccount(String password) {
        // "u" and up to 8 digits, e.g. u48213907; the server stores the same code the SDK sends.
        String name = "u" + System.nanoTime() % 100000000L;
        Host.server.addAccount(name, AuthCode.authCode(password));
        return name;
    }

    /** The game's login call, answered by the SDK's login screen, once it has asked the server. */
    protected static LoginActivity openLogin() {
        MainGame.static_SdkLoginXM();
        LoginActivity login = Host.next(LoginActivity.class);
        // Waits until the form is visible, not just until the activity exists.
        Host.waitFor(() -> view(login, "lb_login_layout").getVisibility() == View.VISIBLE);
        return login;
    }

    /** Launches the game and logs in with a new account; returns its name. */
    protected static String launchLoggedIn() {
        Host.launch();
        String name = newAccount("secret1");
        LoginActivity login = openLogin();
        type(login, "lb_account_et", name);
        type(login, "lb_password_et", "secret1");
        click(login, "lb_login_tv");
        Host.waitFor(() -> MainGame.s_IsLoginWin);
        return name;
    }
}
