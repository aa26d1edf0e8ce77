/*
 * Checks the tiles of ProjectGroupActivity. open taps a tile on the project screen and follows the
 * started intent into the group screen. That screen shows two grids of TextView items. Each item
 * is expected to start a specific screen with its own label in the "title" extra, except the chat
 * item, which opens a conversation through a URI. Tile 0 (工程部) is checked item by item, and tile 1
 * only for its 通知单 entry.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.item_activity.*;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProjectGroupActivityTest extends AppTestBase {

    @Test
    public void eachKindOfItemOpensItsScreen() throws Exception {
        ProjectActivity project = enterTunnel("13800000001", "1", "龙泉山一号隧道");
        // As the 项目负责人, every tile opens; tile 0 is 工程部.
        ProjectGroupActivity group = open(project, 0);
        assertEquals("工程部", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView top = grid(group, R.id.project_group_recycler_1);
        RecyclerView bottom = grid(group, R.id.project_group_recycler_2);
        // 工程部 shows six items in the upper grid and four in the lower one.
        assertEquals(6, top.getAdapter().getItemCount());
        assertEquals(4, bottom.getAdapter().getItemCount());
        assertOpens(group, top, 0, "施工日记", RiQiXuanZeActivity.class);
        assertOpens(group, top, 2, "生产报表", WPSBiaoActivity.class);
        assertOpens(group, top, 5, "排班表", XuanZheBiaoActivity.class);
        assertOpens(group, bottom, 0, "技术交底", XuanZheBanZuActivity.class);
        assertOpens(group, bottom, 1, "施工影像资料", TuPianZiLiaoActivity.class);
        // Lower item 3 starts no activity class. Its intent carries the group id and the group
        // name as query parameters of its URI.
        Intent chat = tap(group, bottom, 3, "聊天群");
        assertEquals("group1", chat.getData().getQueryParameter("targetId"));
        assertEquals("龙泉山一号隧道工作群", chat.getData().getQueryParameter("title"));

        group = open(project, 1);
        // Tile 1's lower grid starts with 通知单.
        assertOpens(group, grid(group, R.id.project_group_recycler_2), 0, "通知单", TongZhiDanActivity.class);
    }

    private static ProjectGroupActivity open(ProjectActivity project, int tile) throws Exception {
        CreateTunnelActivityTest.row(grid(project, R.id.project_recycler_view), tile).performClick();
        return follow(nextStarted(project));
    }

    private static RecyclerView grid(android.app.Activity screen, int id) {
        return CreateTunnelActivityTest.layout(screen.findViewById(id));
    }

    private static Intent tap(ProjectGroupActivity group, RecyclerView grid, int position, String label) {
        // Grid items are TextViews themselves, so the row's item view is cast directly.
        TextView item = (TextView) CreateTunnelActivityTest.row(grid, position);
        assertEquals(label, item.getText().toString());
        item.performClick();
        return nextStarted(group);
    }

    private static void assertOpens(ProjectGroupActivity group, RecyclerView grid, int position, String label, Class<?> screen) {
        Intent started = tap(group, grid, position, label);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The started screen receives the tapped item's PicAndFigures, whose name matches the
        // label.
        assertEquals(label, ((PicAndFigures) started.getParcelableExtra("title")).getName());
    }
}
