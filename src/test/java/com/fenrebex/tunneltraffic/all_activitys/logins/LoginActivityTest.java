/*
 * Tests the login screen as reached from the splash screen, in three forms: personal login by SMS
 * code, company login with a company name, and password login when the server reports status 1.
 * Each test first checks the input-validation toasts, then the screen started next, the token
 * saved in the config preferences and the session the server keeps for that token. getCode and
 * logIn carry the shared flow. A phone is typed, a code is requested and read from the server's
 * outbox, then the code is entered and the next screen checked. session reads the server dump's
 * tokens map by token.
 */
package com.fenrebex.tunneltraffic.all_activitys.logins;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MainActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.TunnelManagerActivity;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void personalLoginWithTheSmsCodeSavesTheTokenAndOpensMain() throws Exception {
        LoginActivity login = loginScreen();
        // Ten digits is rejected before any request is made, with a toast.
        type(login, R.id.login_phone, "1380000222");
        tap(login, login.findViewById(R.id.getcode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        String code = getCode(login, "13800000002");
        TextView countdown = login.findViewById(R.id.getcode);
        // The label may already have ticked once, so either 60s or 59s is accepted.
        assertTrue(countdown.getText().toString().matches("(60|59)s"));
        // Advancing the main looper's clock by 61 seconds lets the whole 60-second countdown run
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", countdown.getText().toString());

        // Picks a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(login, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        tap(login, login.findViewById(R.id.login));
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());

        JSONObject session = logIn(login, code, MainActivity.class);
        assertEquals("13800000002", session.getString("phone"));
        // A personal login sends no company, so the session has none.
        assertNull(session.getString("company"));
        assertEquals("13800000002", prefs().getString("PHONE", null));
    }

    @Test
    public void companyLoginSendsTheCompanyName() throws Exception {
        LoginActivity login = loginScreen();
        ViewGroup tabs = login.findViewById(R.id.login_selecte);
        // The second tab switches to company login and shows the company field.
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_company).getVisibility());
        String code = getCode(login, "13900000001");
        type(login, R.id.login_code, code);
        tap(login, login.findViewById(R.id.login));
        // With the company name still empty, the login is stopped before any request.
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_company, "中铁隧道集团");
        JSONObject session = logIn(login, code, MainActivity.class);
        assertEquals("13900000001", session.getString("phone"));
        assertEquals("中铁隧道集团", session.getString("company"));
        assertEquals("COMPANY", prefs().getString("LOGINTYPE", null));
    }

    @Test
    public void withStatus1ThePasswordLoginSavesTheAddressesAndOpensTunnelManager() throws Exception {
        // Status 1 hides the login-type tabs, so only the password route is checked here.
        server.setVersion(1, "1.0", "0");
        LoginActivity login = loginScreen();
        assertEquals(View.GONE, login.findViewById(R.id.login_selecte).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rel_password).getVisibility());
        type(login, R.id.login_phone, "13800000003");
        tap(login, login.findViewById(R.id.login));
        // A phone without a password is refused with a toast.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_password, "123456");
        tap(login, login.findViewById(R.id.login));
        assertEquals(TunnelManagerActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("13800000003", session(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN).getString("phone"));
        // The login answer's API and image addresses are saved to preferences, and the API client
        // is switched to the new API address at once.
        assertEquals("http://api.tunnel.example/api.php/", prefs().getString("IP", null));
        assertEquals("http://tunnel.example/", prefs().getString("IMG_IP", null));
        assertEquals("http://api.tunnel.example/api.php/", ApiContent.getApiContent().getIP());
    }

    /** The login screen as the splash opens it, after the version check. */
    private LoginActivity loginScreen() throws Exception {
        // All five permissions are granted so the splash goes on without asking, and follow opens
        // the intent it started after its delay.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return follow(afterSplashDelay(launch(SplashActivity.class)));
    }

    /** Asks for a code for the phone; returns it from the API's SMS outbox once the countdown runs. */
    private String getCode(final LoginActivity login, String phone) throws Exception {
        type(login, R.id.login_phone, phone);
        tap(login, login.findViewById(R.id.getcode));
        // A label ending in s shows the countdown is running, and the code is read from the server
        // only after that.
        waitFor("the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) login.findViewById(R.id.getcode)).getText().toString().endsWith("s");
            }
        });
        return server.lastCode(phone);
    }

    /** Logs in with the code; checks the screen opened and the saved token; returns the token's session. */
    private JSONObject logIn(LoginActivity login, String code, Class<?> next) throws Exception {
        type(login, R.id.login_code, code);
        tap(login, login.findViewById(R.id.login));
        assertEquals(next.getName(), nextStarted(login).getComponent().getClassName());
        // The saved PERSON_TOKEN must equal the static token in MyApplication, so both are set by
        // the login.
        assertEquals(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN, prefs().getString("PERSON_TOKEN", null));
        return session(prefs().getString("PERSON_TOKEN", null));
    }

    private JSONObject session(String token) {
        // Returns null when the server holds no session for the token.
        return JSON.parseObject(server.dump()).getJSONObject("tokens").getJSONObject(token);
    }

    private static SharedPreferences prefs() {
        // Mode 0 is a private file; config is the file the app keeps its login values in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    }

    private static void type(LoginActivity login, int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }
}
