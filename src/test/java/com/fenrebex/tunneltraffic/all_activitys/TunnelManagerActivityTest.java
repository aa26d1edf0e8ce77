/*
 * Checks the tunnel list for three logins: a personal account, a company account and the test
 * account. login performs the app's login calls against the test server and stores the token, type
 * and API address in MyApplication. It must run before the list is launched, since the screen
 * reads those statics. showList waits for the asynchronous row count and lays the list out, so
 * that tapRow can find rows by position. A permitted tap starts ProjectActivity and sets the
 * current tunnel id. A refused tap only toasts.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.utils.RSAUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class TunnelManagerActivityTest extends AppTestBase {

    @Test
    public void listsTheLoginsTunnelsAndOpensOnlyTheAllowedOnes() throws Exception {
        // 张建国: a role in tunnel 1 only, a tunnel created already (no create button).
        login("13800000001", null);
        // The personal list is titled 隧道管理 and shows three tunnels.
        TunnelManagerActivity screen = showList(3, "隧道管理");
        assertEquals(View.GONE, screen.findViewById(R.id.tuunel_create).getVisibility());
        tapRow(screen, 1, "天府站区间隧道");
        assertEquals("您没有权限进入该隧道", getTextOfLatestToast());
        // A refused tunnel starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        tapRow(screen, 0, "龙泉山一号隧道");
        assertOpens(screen, "1", "龙泉山一号隧道");

        // A company login: its company's tunnels only, under its name.
        login("13900000001", "中铁隧道集团");
        // A company login is titled with the company name and shows that company's two tunnels.
        screen = showList(2, "中铁隧道集团");
        tapRow(screen, 1, "白鹤滩引水隧洞");
        assertEquals("您没有权限进入该隧道", getTextOfLatestToast());
        tapRow(screen, 0, "天府站区间隧道");
        assertOpens(screen, "2", "天府站区间隧道");

        // The test account gets code 2: a dialog that closes only with the screen.
        login("13800000004", null);
        TunnelManagerActivity blocked = launch(TunnelManagerActivity.class);
        // For the test account the list answers with code 2, which shows a dialog that cannot be
        // cancelled. Its 我知道了 button closes both the dialog and the screen.
        waitFor("the blocking dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.ceshi_iknow).performClick();
        assertTrue(!dialog.isShowing() && blocked.isFinishing());
    }

    /** Password login (personal) or SMS-code login with the company name, as the app does. */
    private void login(String phone, String company) throws Exception {
        // The same params object is used for both calls: first sent as-is to get the SMS code,
        // then extended with company, type "2" and the code that was issued.
        JSONObject params = new JSONObject().fluentPut("phone", phone).fluentPut("type", 1);
        String token;
        if (company == null) {
            token = api("Login/lol", "phone", phone, "password", "123456", "type", "1").getJSONObject("data").getString("token");
        } else {
            api("Login/getCode", "params", rsa(params));
            // lastCode reads from the test server the code that getCode just issued for this
            // phone.
            params.fluentPut("company", company).fluentPut("type", "2").fluentPut("code", server.lastCode(phone));
            token = api("Login/login", "params", rsa(params)).getJSONObject("data").getString("token");
            MyApplication.COMPANYNAME = company;
        }
        MyApplication.LOGINTYPE = company == null ? "PERSONAL" : "COMPANY";
        MyApplication.LOGINPHONE = phone;
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = token;
        // Index/index, called with the token, returns the API base address that the screens use
        // afterwards.
        ApiContent.getApiContent().setIP(api("Index/index", "token", token).getJSONObject("data").getString("api"));
    }

    private static String rsa(JSONObject params) {
        // Signs the JSON text with the app's private key, the way the app sends params to the
        // login endpoints.
        return RSAUtil.encryptDataByPrivateKey(params.toString().getBytes(), RSAUtil.keyStrToPrivate(MyApplication.privateKey));
    }

    private static TunnelManagerActivity showList(int rows, String title) {
        TunnelManagerActivity screen = launch(TunnelManagerActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.tunnel_recycle);
        // Rows arrive asynchronously, so the count is polled before the list is laid out.
        waitFor(rows + " tunnels", () -> list.getAdapter().getItemCount() == rows);
        CreateTunnelActivityTest.layout(list);
        assertEquals(title, CreateTunnelActivityTest.text(screen.getWindow().getDecorView(), R.id.toolbar_title));
        return screen;
    }

    private static void tapRow(TunnelManagerActivity screen, int row, String name) {
        View item = CreateTunnelActivityTest.row((RecyclerView) screen.findViewById(R.id.tunnel_recycle), row);
        assertEquals(name, CreateTunnelActivityTest.text(item, R.id.tunnelname));
        item.performClick();
    }

    private static void assertOpens(TunnelManagerActivity screen, String tunnelId, String tunnelName) {
        Intent project = nextStarted(screen);
        assertEquals(ProjectActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(tunnelName, project.getStringExtra("tunnel_name"));
        // Opening a tunnel also sets the app-wide tunnel_id that later screens read.
        assertEquals(tunnelId, MyApplication.tunnel_id);
    }
}
