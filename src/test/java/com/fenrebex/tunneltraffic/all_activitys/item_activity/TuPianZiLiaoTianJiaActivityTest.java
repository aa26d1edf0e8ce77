/*
 * Exercises the screen that edits one stored image record. edit launches it with an ImageDataBean
 * under img_data and checks that the description is prefilled. saved types a new description,
 * submits, waits for the screen to finish with result 101, and reads the record back from the
 * server's sgimgs state. The first record gets a newly picked image, which must be stored as a
 * JPEG under uploads; the second is saved with only a new description and must keep its original
 * pic path.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.ImageDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TuPianZiLiaoTianJiaActivityTest extends InTunnel {

    /** Opens the edit screen as ShangChuanZiLiaoActivity does for a record of its list. */
    private TuPianZiLiaoTianJiaActivity edit(int id, String pic, String desc) {
        ImageDataBean bean = new ImageDataBean();
        bean.setId(id);
        bean.setPic(pic);
        bean.setDesc(desc);
        bean.setType(11);
        TuPianZiLiaoTianJiaActivity screen = launch(TuPianZiLiaoTianJiaActivity.class, new Intent().putExtra("img_data", bean));
        assertEquals(desc, text(screen, R.id.et_edit).getText().toString());
        return screen;
    }

    private JSONObject saved(TuPianZiLiaoTianJiaActivity screen, String desc, int id) {
        text(screen, R.id.et_edit).setText(desc);
        rightText(screen).performClick();
        waitFor("the save", screen::isFinishing);
        assertEquals(101, shadowOf(screen).getResultCode());
        // The record is fetched at index id - 1, so record 1 must be first and record 2 second in
        // the server's list.
        JSONObject g = state("sgimgs").getJSONObject(id - 1);
        assertEquals(desc, g.getString("desc"));
        return g;
    }

    @Test
    public void theDescriptionAndANewImageAreSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        png("portal.png", Color.GREEN);
        TuPianZiLiaoTianJiaActivity withImage = edit(1, "files/site1.png", "洞口全景");
        // Tapping the image starts the picker; pick then chooses the one PNG written above.
        withImage.findViewById(R.id.img_name).performClick();
        pick(withImage, 1);
        String pic = saved(withImage, "洞口新貌", 1).getString("pic");
        // The stored path is passed as the assertion message, so a wrong path is shown in the
        // failure.
        assertTrue(pic, pic.startsWith("uploads/") && pic.endsWith(".jpg"));
        // A leading 0xFF byte marks JPEG data, so the picked PNG was converted before upload.
        assertEquals(0xFF, Files.readAllBytes(server.dataDir().resolve(pic))[0] & 0xFF);

        // Without a new image, only the description changes and the stored path stays as it was.
        assertEquals("files/site2.png", saved(edit(2, "files/site2.png", "初支施工"), "初支喷射完成", 2).getString("pic"));
    }
}
