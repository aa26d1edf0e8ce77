/*
 * Tests the screen that lists one team's images for a date and type. It must show only the
 * matching images, delete one on the server and open the edit screen with the image as "img_data".
 * After the add screen returns result code 101, it reloads the list. Images are created through
 * TuPianZiLiaoActivityTest.addImages, and rows come from SiGongRiJiActivityTest.row.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.ImageDataBean;
import com.fenrebex.tunneltraffic.beans.ObjectBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.fenrebex.tunneltraffic.all_activitys.item_activity.SiGongRiJiActivityTest.row;
import static com.fenrebex.tunneltraffic.all_activitys.item_activity.TuPianZiLiaoActivityTest.addImages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ShangChuanZiLiaoActivityTest extends AppTestBase {

    @Test
    public void imagesOfADateAreDeletedEditedAddedAndReloadedOnResult101() throws Exception {
        enterTunnel("13800000001", "1", "龙泉山一号隧道");
        addImages("12", "开挖班组", "2023-03-15", "掌子面交底", "拱架交底");
        addImages("12", "立架班组", "2023-03-15", "立架交底"); // another team's, not listed
        // as TuPianZiLiaoActivity passes a record
        ObjectBean day = new ObjectBean();
        day.setName("技术交底");
        day.setAnotherName("jishujiaodi");
        day.setType(12);
        day.setTeam_name("开挖班组");
        day.setTime("2023-03-15");
        ShangChuanZiLiaoActivity screen = launch(ShangChuanZiLiaoActivity.class, new Intent().putExtra("object_date", day));
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_recycle);
        waitFor("the day's two images", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("掌子面交底", ((EditText) row(list, 0).findViewById(R.id.et_edit)).getText().toString());

        row(list, 1).findViewById(R.id.tv_delete).performClick();
        waitFor("one image left", () -> list.getAdapter().getItemCount() == 1);
        // The dump no longer holding the deleted description shows that the delete reached the
        // server, not just the adapter.
        assertFalse(server.dump().contains("拱架交底"));

        row(list, 0).findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TuPianZiLiaoTianJiaActivity.class.getName(), edit.getComponent().getClassName());
        ImageDataBean image = edit.getParcelableExtra("img_data");
        assertEquals("掌子面交底", image.getDesc());
        assertEquals(12, image.getType());

        // addItem is called directly with a null view; it must start the upload screen for a
        // result, carrying the same team's record.
        screen.addItem(null);
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TuPianShangChuanActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("开挖班组", ((ObjectBean) add.intent.getParcelableExtra("object_date")).getTeam_name());
        // Two more images are added before the result arrives, so the reload on 101 finds three:
        // the one left after the delete plus these two.
        addImages("12", "开挖班组", "2023-03-15", "喷浆交底", "锚杆交底");
        // Only result code 101 is delivered, with no data intent; the reload must rely on the code
        // alone.
        shadowOf(screen).receiveResult(add.intent, 101, null);
        waitFor("the added images", () -> list.getAdapter().getItemCount() == 3);
    }
}
