package com.fenrebex.tunneltraffic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.APSService;
import com.alibaba.fastjson.JSONObject;
import com.fenrebex.tunneltraffic.all_activitys.ProjectActivity;
import com.fenrebex.tunneltraffic.all_activitys.logins.SplashActivity;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.utils.ActivityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the app's tests: a fresh API stand-in per test on a free local port, reached
 * through the JVM proxy setting as the app's hosts are; the app's static state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        setStatic(ApiContent.class, "api", null);
        ((Collection<?>) getStatic(ActivityUtil.class, "activityList")).clear();
        MyApplication.status = 0;
        MyApplication.tunnel_id = "";
        MyApplication.tunnel_token = "";
        // FileProvider caches its roots per process; each test has a new app.
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        // As on a device, the AMap location service that the manifest does not declare can't be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), APSService.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(final Activity activity) {
        final Intent[] found = new Intent[1];
        waitFor("an activity started from " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shadowOf(activity).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Starts the launcher and answers its permission request as a user tapping Allow would. */
    protected static SplashActivity startAllowingPermissions() {
        SplashActivity splash = launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest ask = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        return splash;
    }

    /** Lets the splash's 4 s wait pass once the version answer is in, and returns what it opens. */
    protected static Intent afterSplashDelay(final Activity splash) {
        final Intent[] found = new Intent[1];
        waitFor("the screen after the splash", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                found[0] = shadowOf(splash).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Starts the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** An API call made beside the app, for set-up and for reading the server's answers. */
    protected JSONObject api(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url("http://tunnel.example/api.php/" + path).post(form.build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JSON.parseObject(body);
    }

    /** Logs in as the password login does and enters the tunnel through ProjectActivity (Sd/index). */
    protected ProjectActivity enterTunnel(String phone, String tunnelId, String tunnelName) throws Exception {
        JSONObject data = api("Login/lol", "phone", phone, "password", "123456", "type", "1").getJSONObject("data");
        MyApplication.LOGINTYPE = "PERSONAL";
        MyApplication.LOGINPHONE = phone;
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = data.getString("token");
        ApiContent.getApiContent().setIP(data.getString("api"));
        ApiContent.getApiContent().setIP_WORD(data.getString("domain"));
        MyApplication.tunnel_id = tunnelId;
        final String userToken = MyApplication.PERSONAL_TYPE_LOGIN_TOKEN;
        ProjectActivity project = launch(ProjectActivity.class, new Intent().putExtra("tunnel_name", tunnelName));
        waitFor("the tunnel token", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !userToken.equals(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN);
            }
        });
        assertNotNull(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN);
        return project;
    }

    /** Taps a view, first clearing the 1500 ms repeat-click guard of the screen or fragment that owns it. */
    protected static void tap(Object owner, View view) throws Exception {
        Class<?> c = owner.getClass();
        while (c.getSuperclass() != BaseActivity.class && c.getSuperclass() != BaseFragment.class) {
            c = c.getSuperclass();
        }
        Field f = c.getSuperclass().getDeclaredField("lastClick");
        f.setAccessible(true);
        f.setLong(owner, 0);
        view.performClick();
        idle();
    }

    protected static Object getStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
