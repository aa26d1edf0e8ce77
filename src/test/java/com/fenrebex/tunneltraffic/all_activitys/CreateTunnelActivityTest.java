/*
 * Drives the tunnel form in create and edit mode against the test server. Each test logs in, opens
 * the form from the tunnel list or the project screen, fills rows located by adapter position,
 * submits, and reads the server's dump to check what was stored. Refused submits are made with an
 * expired token. The static helpers layout, row and text are shared with the other screen tests.
 * layout has to run before row, since rows that were never laid out have no view holder.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CreateTunnelActivityTest extends AppTestBase {

    @Test
    public void createsATunnelFromTheListsCreateButton() throws Exception {
        // The personal login answers with the session token and the API base address. The next
        // lines copy both into the same statics the screens read.
        JSONObject data = api("Login/lol", "phone", "13800000003", "password", "123456", "type", "1").getJSONObject("data");
        MyApplication.LOGINTYPE = "PERSONAL";
        MyApplication.LOGINPHONE = "13800000003";
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = data.getString("token");
        ApiContent.getApiContent().setIP(data.getString("api"));
        ActivityController<TunnelManagerActivity> list = Robolectric.buildActivity(TunnelManagerActivity.class).setup();
        View create = list.get().findViewById(R.id.tuunel_create);
        // The list loads asynchronously, and the button only becomes visible once this account is
        // known to have no tunnel. After a tunnel is created, the end of the test expects it to be
        // GONE.
        waitFor("the create button", () -> create.getVisibility() == View.VISIBLE);
        tap(list.get(), create);
        Intent intent = nextStarted(list.get());
        assertFalse(intent.getBooleanExtra("modify_tunnel", true));
        // The form is opened in create mode with a seven-entry template list in the intent.
        assertEquals(7, ((List<?>) intent.getSerializableExtra("list")).size());
        // Moves the list to the background; restart().start().resume() at the end brings it back
        // so that it reloads its tunnels.
        list.pause().stop();
        CreateTunnelActivity screen = follow(intent);
        RecyclerView rows = layout(screen.findViewById(R.id.create_recycle));
        // Row 1 is the 项目负责人 role, with the logged-in phone already filled in. That is why only
        // the name is entered later.
        assertEquals("项目负责人", text(row(rows, 1), R.id.outside_name));
        assertEquals("13800000003", text(row(rows, 1), R.id.etPhone));
        // Row 2's inner list starts with two member rows; the second one is filled below.
        assertEquals(2, inner(rows, 2).getAdapter().getItemCount());

        // Each empty field has its toast, in the form's order.
        View head = row(rows, 0);
        // Each submit stops at the first empty field. The expected toasts follow the form's
        // top-to-bottom order, and each field is filled only after its toast has been checked.
        submit(screen, "请输入项目名称");
        set(head, R.id.projecteName, "成都地铁30号线");
        submit(screen, "请输入项目地址");
        set(head, R.id.projecteAddress, "四川省成都市双流区");
        submit(screen, "请输入隧道名称");
        set(head, R.id.tunnelName, "双流西站隧道");
        submit(screen, "请选择隧道类型");
        tap(screen, head.findViewById(R.id.tunnel_type));
        // The type field starts TunnelTypeActivity for a result. The test plays that round trip by
        // hand: it follows the intent, taps row 2, and feeds the picker's result back to the form.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        TunnelTypeActivity types = follow(pick.intent);
        row(layout(types.findViewById(R.id.tunneltype_recycle)), 2).performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("地铁隧道", text(head, R.id.tunnel_type));
        // With the head complete, the next check is on the role rows, whose names are still empty.
        submit(screen, "请输入正确负责人信息");

        set(row(rows, 1), R.id.etName, "王芳");
        set(row(rows, 2), R.id.etName, "赵工");
        set(row(rows, 2), R.id.etPhone, "13800000021");
        set(inner(rows, 2).getChildAt(1), R.id.inner_name, "钱工");
        set(inner(rows, 2).getChildAt(1), R.id.inner_phone, "13800000022");
        // The real token is kept aside so it can be restored after one refused submit with an
        // expired token.
        String token = MyApplication.PERSONAL_TYPE_LOGIN_TOKEN;
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = "expired"; // refused: the screen stays with its input
        tap(screen, screen.findViewById(R.id.surecreate));
        waitForToast("请先登录");
        assertFalse(screen.isFinishing());
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = token;
        // The dump already holds three tunnels, so the new one is at index 3; the list later shows
        // 4 rows. The type picked as 地铁隧道 is stored as "3".
        JSONObject tunnel = submitted(screen, "创建成功", 3);
        assertEquals("双流西站隧道", tunnel.getString("tunnel_name"));
        assertEquals("3", tunnel.getString("tunnel_type"));
        // The 项目负责人 phone comes from the prefilled login phone, not from input.
        assertEquals("王芳_13800000003,", members(tunnel, "xmfzr"));
        assertEquals("赵工_13800000021,钱工_13800000022,", members(tunnel, "gcb"));

        list.restart().start().resume();
        RecyclerView tunnels = (RecyclerView) list.get().findViewById(R.id.tunnel_recycle);
        // The list reloads after resume, which is why this waits for the count instead of
        // asserting it.
        waitFor("the new tunnel", () -> tunnels.getAdapter().getItemCount() == 4);
        assertEquals("双流西站隧道", text(row(layout(tunnels), 3), R.id.tunnelname));
        assertEquals(View.GONE, create.getVisibility());
    }

    @Test
    public void editsTheTunnelFromTheProjectScreen() throws Exception {
        // Account ...01 is the 项目负责人 of tunnel 1, the one allowed to open 隧道信息.
        ProjectActivity project = enterTunnel("13800000001", "1", "龙泉山一号隧道");
        Intent intent = ProjectActivityTest.tapButton(project, "隧道信息");
        assertTrue(intent.getBooleanExtra("modify_tunnel", false));
        CreateTunnelActivity screen = follow(intent);
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.create_recycle);
        // Nine rows mean the tunnel's details have arrived and filled the form.
        waitFor("the details", () -> rows.getAdapter().getItemCount() == 9);
        View head = row(layout(rows), 0);
        assertEquals("成渝高速扩容工程", text(head, R.id.projecteName));
        // In edit mode the project name is shown but can no longer be changed.
        assertFalse(head.findViewById(R.id.projecteName).isEnabled());
        assertEquals("公路隧道", text(head, R.id.tunnel_type));
        assertEquals("张建国", text(row(rows, 1), R.id.etName));
        assertEquals("孙强", text(inner(rows, 2).getChildAt(0), R.id.inner_name));
        assertEquals(2, inner(rows, 2).getAdapter().getItemCount()); // num 3: an empty row for a third member

        set(row(rows, 4), R.id.etName, "吴材");
        set(row(rows, 4), R.id.etPhone, "13800000031");
        // Editing updates the stored tunnel at index 0 in place instead of adding a new one.
        JSONObject tunnel = submitted(screen, "修改成功", 0);
        assertEquals("吴材_13800000031,", members(tunnel, "wzb"));
        assertEquals("李明_13800000002,孙强_13800000006,", members(tunnel, "gcb"));
        // Adding a member also adds that member's phone to the tunnel's chat list.
        assertTrue(tunnel.getJSONArray("chat").contains("13800000031"));

        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = "expired"; // a refused detail answer has no data
        // With an expired token, the detail request is refused, so the screen only toasts.
        follow(intent);
        waitForToast("请先登录");
    }

    private static void submit(CreateTunnelActivity screen, String toast) throws Exception {
        tap(screen, screen.findViewById(R.id.surecreate));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Submits, waits for the screen to close; returns the server's tunnel at the index. */
    private JSONObject submitted(CreateTunnelActivity screen, String toast, int index) throws Exception {
        tap(screen, screen.findViewById(R.id.surecreate));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // dump returns the server's whole state as JSON; the tunnels array is in creation order.
        return JSON.parseObject(server.dump()).getJSONArray("tunnels").getJSONObject(index);
    }

    /** The role's members on the server, as name_phone, each followed by a comma. */
    private static String members(JSONObject tunnel, String key) {
        // Builds "name_phone," for every member, so a role with no members gives an empty string.
        String out = "";
        for (JSONObject one : tunnel.getJSONObject("members").getJSONArray(key).toJavaList(JSONObject.class)) {
            out += one.getString("name") + "_" + one.getString("phone") + ",";
        }
        return out;
    }

    /** Lays the list out so that its rows exist (the other screens' tests use it too). */
    static RecyclerView layout(View list) {
        // Measures and lays out an 8000 px square, large enough that every row of these short
        // lists gets a bound view holder.
        int spec = View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 8000, 8000);
        return (RecyclerView) list;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so calling
        // this without layout fails with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView inner(RecyclerView rows, int position) {
        return (RecyclerView) row(rows, position).findViewById(R.id.inner_recycle);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void set(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
