/*
 * Checks how the role that Sd/index returns for a login decides access on the project screen.
 * Entering tunnel 1 as the 项目负责人 opens every tile and shortcut, and the intents carry the chat
 * group and banners. A 工程部 member opens only his own tile and gets 暂无权限 for the rest. tapTile and
 * tapButton return whatever the tap started, or null, and tapButton is also used by
 * CreateTunnelActivityTest.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.BitMapBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProjectActivityTest extends AppTestBase {

    @Test
    public void theRoleFromSdIndexDecidesWhichTilesAndShortcutsOpen() throws Exception {
        ProjectActivity project = enterTunnel("13800000001", "1", "龙泉山一号隧道");
        // The server records the entered tunnel against the current token, so later calls act on
        // tunnel 1.
        assertEquals("1", JSON.parseObject(server.dump()).getJSONObject("tokens")
                .getJSONObject(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN).getString("tunnel_id"));
        ViewGroup banner = (ViewGroup) project.findViewById(R.id.project_banner);
        // The banner's first child is its ViewPager, which holds two pages for this tunnel.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // 项目负责人 opens every tile; it carries the chat group and banners.
        Intent group = tapTile(project, 1);
        assertEquals(ProjectGroupActivity.class.getName(), group.getComponent().getClassName());
        PicAndFigures tile = group.getParcelableExtra("title");
        assertEquals("anzhibu", tile.getAnotherName());
        assertEquals("group1", tile.getGroupId());
        assertEquals("龙泉山一号隧道工作群", tile.getGroupName());
        assertEquals("files/tunnel_banner.png", group.<BitMapBean>getParcelableArrayListExtra("list_banner").get(0).getPic());
        assertEquals("banzujijiadan", title(tapButton(project, "班组记价单")).getAnotherName());
        assertEquals("财务报表", title(tapButton(project, "财务报表")).getName());

        // A 工程部 member opens his own tile only, and no shortcut.
        project = enterTunnel("13800000002", "1", "龙泉山一号隧道");
        assertEquals("工程部", title(tapTile(project, 0)).getName());
        // Clearing toasts first makes the latest toast the one from this tap, not an earlier one.
        ShadowToast.reset();
        assertNull(tapTile(project, 1));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(tapButton(project, "隧道信息"));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
    }

    private static PicAndFigures title(Intent started) {
        return started.getParcelableExtra("title");
    }

    /** Taps the tile and returns what it started, or null. */
    private static Intent tapTile(ProjectActivity project, int position) {
        // The tile grid is laid out first so the row at this position exists.
        CreateTunnelActivityTest.row(CreateTunnelActivityTest.layout(project.findViewById(R.id.project_recycler_view)), position).performClick();
        // Runs posted work so that any activity started by the click is recorded before it is
        // read.
        idle();
        return shadowOf(project).getNextStartedActivity();
    }

    static Intent tapButton(ProjectActivity project, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views by their visible text. found.get(0) throws when no view has the label and
        // takes the first one when several match.
        project.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        return shadowOf(project).getNextStartedActivity();
    }
}
