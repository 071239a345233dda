// The host's part under Robolectric (what a device and Android give the app): network connected,
// external storage mounted, a device id, the SDK server stand-in started, activities launched as the
// code starts them, the main looper idled while background threads finish, and a new process.
package sdkserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.braroria.dgjq.MainGame;
import com.braroria.dgjq.MainSplash;
import com.lb.sdk.utils.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

public final class Host {
    public static SdkServer server;
    /** The game as launched last. */
    public static ActivityController<MainGame> game;

    private Host() {
    }

    /** The SDK server's port, as the manifest's meta-data names it. */
    public static int port() {
        return Uri.parse(Util.readApplicationInfoByName(app(), "LB_HTTP_ADDR")).getPort();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device with this id, on Wi-Fi, with storage, and the server running. */
    public static void prepare(String imei) throws Exception {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId(imei);
        new File("/sdcard").mkdirs();
        if (server == null) {
            server = new SdkServer(port());
        }
    }

    /** A network as a device reports it, with its type name. */
    public static NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /** The launcher's start: the splash, then the activity it hands over to. */
    public static MainGame launch() {
        Robolectric.buildActivity(MainSplash.class).setup();
        next(MainGame.class);
        return game.get();
    }

    /** Waits for the code to start an activity whose intent matches; earlier starts are passed over. */
    public static Intent started(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            while (intent != null && !wanted.test(intent)) {
                intent = shadowOf(app()).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    /** Waits for the code to start an activity of this class and brings it up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = started(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
        // Android would create the activity itself; here the started intent is replayed into a
        // controller.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        if (type == MainGame.class) {
            game = (ActivityController<MainGame>) controller;
        }
        idle();
        return controller.get();
    }

    /** Android's part of bindService: the service is made and its binder handed to whoever binds it. */
    public static <S extends Service> S provide(Class<S> type) {
        S service = Robolectric.setupService(type);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), type),
                service.onBind(new Intent(app(), type)));
        return service;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles the main looper, its clock moving on 50 ms a turn, while background threads work, until the
     * condition holds (15 s at most).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the native game stand-in has printed (GAME_NATIVE_LOG). */
    public static String nativeLog() throws Exception {
        String path = System.getenv("GAME_NATIVE_LOG");
        return path != null && new File(path).exists() ? new String(Files.readAllBytes(new File(path).toPath()), "UTF-8") : "";
    }

    /**
     * A new process, as MainGame.onDestroy's kill gives on a device: the statics that carry a
     * session, a database handle or a window from one run into the next start over.
     */
    public static void newProcess() throws Exception {
        set("com.privoto.sdk.LBAppService", "isLogin", false);
        set("com.privoto.sdk.LBAppService", "userinfo", null);
        set("com.privoto.sdk.db.impl.UserLoginInfodao", "instance", null);
        set("com.privoto.sdk.util.GetDataImpl", "getdataImpl", null);
        set("com.privoto.join.sdk.tools.GetDataImpl", "getdataImpl", null);
        set("com.privoto.join.sdk.MyLBSDK", "instance", null);
        set("com.privoto.sdk.util.FloatViewImpl", "instance", null);
        set("com.privoto.sdk.util.FloatViewImpl", "isShow", false);
        set("com.privoto.sdk.util.FloatViewImpl", "popWindow", null);
        set("com.privoto.sdk.util.FloatViewImpl", "floatHidePlace", null);
        set("com.privoto.sdk.util.DialogUtil", "dialog", null);
        set("com.privoto.sdk.util.DialogUtil", "ISSHOW", false);
        set("com.privoto.sdk.util.UpdateManager", "instance", null);
        set("com.privoto.sdk.view.RegisterView", "isSelfRegister", false);
        set("com.lb.sdk.utils.LoadingUtil", "view", null);
        set("com.lb.sdk.utils.LoadingUtil", "dialog", null);
        set("com.lb.sdk.LBSDK", "instance", null);
        set("com.belsanex.cn.ganga.sdk7881.session.UserSession", "instance", null);
        set("com.braroria.dgjq.MainGame", "s_IsLoginWin", false);
        set("com.privoto.sdk.util.DownloadService", "currentInfo", null);
        set("com.privoto.sdk.LBSDKApplication", "STATUS", com.privoto.sdk.LBSDKApplication.DOWNLOADING);
        // the new process's application attaches again
        Application app = app();
        // A real new process also reruns static initialisers; here only the fields set above start
        // over.
        com.lb.sdk.LBSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        com.lb.sdk.LBSDK.getInstance().onAppCreate(app);
    }

    private static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
