/*
 * Covers two update paths. The SDK's own path runs from the version check through the update
 * dialog to DownloadService, which pauses and resumes on each "DownloadService" broadcast, and
 * then installs. The game's path runs from static_ShowNoticeUpdate through a ranged download into
 * external storage, then the install, after which the process is killed. It also checks quitting
 * from the notice, direct installs and failed downloads. Host.server serves the APK and can cut
 * the next ranged response after a set number of bytes or ignore Range. An install shows up as a
 * started ACTION_VIEW intent for the saved file.
 */
package com.braroria.dgjq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.privoto.sdk.LBSDKApplication;
import com.privoto.sdk.util.DownloadService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import sdkserver.Host;

public class UpdateTest extends HostedTest {
    private static byte[] apk(int size) {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes equal sizes give the same bytes on every run.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    private static AlertDialog updateDialog() {
        Host.launch();
        // Launching sends the version check, and the dialog appears only after the server answers.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Intent nextInstall() {
        return Host.started(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
    }

    /** A newer version → update dialog → download with pause and resume → install. */
    @Test
    public void sdkUpdateDownloadsPausesResumesAndInstalls() throws Exception {
        byte[] apk = apk(1024 * 1024);
        Host.server.offerUpdate(2, apk);
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        DownloadService service = Host.provide(DownloadService.class);
        // The next ranged response stops after 200 KiB, about 19.5% of the 1 MiB file (204800 /
        // 1048576).
        Host.server.cutNextRange(200 * 1024);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the connection drops on its way: paused, and a tap goes on from where it stopped
        Host.waitFor(() -> LBSDKApplication.STATUS == LBSDKApplication.PAUSE && "继续".equals(textOf("lb_update_pause_tv")));
        // Each "DownloadService" broadcast toggles the download. This one resumes it from the
        // partial file.
        Host.app().sendBroadcast(new Intent("DownloadService").setPackage(Host.app().getPackageName()));
        Host.waitFor(() -> LBSDKApplication.STATUS == LBSDKApplication.DOWNLOADING && new File(LBSDKApplication.saveFileName).exists()
                && textOf("lb_update_percent_tv").matches("[1-9]\\d?%"));
        assertNotNull(shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(200));

        // A second toggle pauses it again.
        Host.app().sendBroadcast(new Intent("DownloadService").setPackage(Host.app().getPackageName()));
        Host.waitFor(() -> "继续".equals(textOf("lb_update_pause_tv")));
        assertEquals(LBSDKApplication.PAUSE, LBSDKApplication.STATUS);
        // A third toggle resumes it, and it runs to the end and starts the install.
        Host.app().sendBroadcast(new Intent("DownloadService").setPackage(Host.app().getPackageName()));
        Intent install = nextInstall();
        assertEquals("file://" + LBSDKApplication.saveFileName, install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The pieces fetched across the pauses add up to exactly the served bytes, with no gap and
        // no overlap.
        assertArrayEquals(apk, Files.readAllBytes(new File(LBSDKApplication.saveFileName).toPath()));
        assertNotNull(service);
    }

    private static String textOf(String id) {
        // Reads a text view from whichever dialog was shown most recently.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(Host.app(), "id", id))).getText().toString();
    }

    @Test
    public void laterClosesTheUpdateDialog() {
        Host.server.offerUpdate(2, apk(1024));
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        // Choosing later binds no service, so no download starts.
        assertTrue(shadowOf(Host.app()).getBoundServiceConnections().isEmpty());
    }

    /**
     * Comma-separated parts: title, message, then the two button labels, which the assertions
     * below read back.
     */
    private static final String NOTICE = "标题,内容,更新,退出";

    /** The game's update notice for this download, accepted. */
    private static void acceptNotice(String url, String saveName) {
        MainGame.static_ShowNoticeUpdate(NOTICE, url, saveName);
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the game's download error toast, then clears it for the next case. */
    private static void awaitDownloadError() {
        Host.waitFor(() -> "下载错误,请检查网络状态并重启游戏!".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts stops the next wait from matching this one.
        ShadowToast.reset();
    }

    /** The notice, the download resumed from a partial file, then install and the process ends. */
    @Test
    public void gameUpdateResumesDownloadAndInstalls() throws Exception {
        byte[] apk = apk(200 * 1024);
        Host.server.offerUpdate(0, apk);
        MainGame game = Host.launch();
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        // The first 70000 bytes are already at the save path, so the download asks only for the
        // rest.
        Files.write(new File(dir, "game.apk").toPath(), Arrays.copyOf(apk, 70000));
        MainGame.static_ShowNoticeUpdate(NOTICE, "http://127.0.0.1:" + Host.port() + "/download/game.apk", "game.apk");
        Host.idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("标题", shadowOf(notice).getTitle().toString());
        assertEquals("内容", shadowOf(notice).getMessage().toString());
        assertEquals("退出", notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress title is the first comma-separated part of the string resource.
        assertEquals(game.getString(R.string.notice_download_game).split(",")[0], shadowOf(progress).getTitle().toString());
        Intent install = nextInstall();
        assertEquals("file://" + new File(dir, "game.apk"), install.getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "game.apk").toPath()));
        // After the install starts, the game kills its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // a server that ignores Range sends the whole file: it is written anew, not appended
        Files.write(new File(dir, "game.apk").toPath(), Arrays.copyOf(apk, 70000));
        Host.server.ignoreRange(true);
        acceptNotice("http://127.0.0.1:" + Host.port() + "/download/game.apk", "game.apk");
        nextInstall();
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "game.apk").toPath()));
    }

    @Test
    public void gameUpdateQuitInstallAndFailure() throws Exception {
        MainGame game = Host.launch();
        MainGame.static_ShowNoticeUpdate(NOTICE, "http://127.0.0.1:" + Host.port() + "/download/game.apk", "game.apk");
        Host.idle();
        // The negative button quits, which kills the process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The kill record is cleared so the install checks below start fresh.
        ShadowProcess.reset();
        File apk = new File(game.getFilesDir(), "have.apk");
        Files.write(apk.toPath(), apk(10));
        MainGame.static_InstallApk(game.getFilesDir().getPath(), "missing.apk");
        // A missing file starts nothing and does not kill the process.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        MainGame.static_InstallApk(game.getFilesDir().getPath(), "have.apk");
        assertEquals("file://" + apk, shadowOf(Host.app()).getNextStartedActivity().getData().toString());

        // the connection drops on its way: an error, and what arrived is kept for the next try
        Host.server.offerUpdate(0, apk(200 * 1024));
        Host.server.cutNextRange(64 * 1024);
        acceptNotice("http://127.0.0.1:" + Host.port() + "/download/game.apk", "cut.apk");
        awaitDownloadError();
        // Exactly the 64 KiB that arrived before the cut stay in the file.
        assertEquals(64 * 1024, new File(Environment.getExternalStorageDirectory(), "download/cut.apk").length());

        // A different port and path from the server's make this download fail.
        acceptNotice("http://127.0.0.1:" + (Host.port() + 1) + "/game.apk", "failed.apk");
        awaitDownloadError();

        // no external storage: the same error, not a progress dialog that never closes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        acceptNotice("http://127.0.0.1:" + Host.port() + "/download/game.apk", "nostorage.apk");
        awaitDownloadError();
        // The progress dialog is closed, not left showing.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }
}
