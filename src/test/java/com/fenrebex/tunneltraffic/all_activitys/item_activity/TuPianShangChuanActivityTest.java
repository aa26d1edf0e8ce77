/*
 * Drives the image upload screen against the test server. It launches the screen with a day record
 * and checks that it refuses to submit with nothing picked. It then gives three picked images
 * typed descriptions, deletes the first row and submits. It reads the server's sgimgs state back
 * and checks that each new record carries the day's date and type, holds JPEG data, and has one of
 * the two surviving descriptions. This only passes if deleting a row moves each description
 * together with its own image.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.ObjectBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TuPianShangChuanActivityTest extends InTunnel {

    @Test
    public void pickedImagesGoUpCompressedWithTheirDescriptions() throws Exception {
        // The permission is granted before launch, so the screen's file access is already allowed
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three PNG files in different colours are what pick later chooses from.
        png("face.png", Color.RED);
        png("arch.png", Color.BLUE);
        png("rock.png", Color.GREEN);
        // The day record goes in as the object_date extra, and its time and type must reappear in
        // every uploaded record checked below.
        ObjectBean day = new ObjectBean();
        day.setName("施工影像资料");
        day.setAnotherName("sigongyingxiangziliao");
        day.setTime("2024-05-06");
        day.setType(11);
        TuPianShangChuanActivity upload = launch(TuPianShangChuanActivity.class, new Intent().putExtra("object_date", day));

        // Submitting with no images must only raise a toast and leave the screen open.
        rightText(upload).performClick();
        waitForToast("请选择图片");
        assertFalse(upload.isFinishing());

        pick(upload, 3);
        RecyclerView rows = (RecyclerView) upload.findViewById(R.id.list_recycle);
        // Laying out the list binds its rows; findViewHolderForAdapterPosition returns null for a
        // position with no bound view.
        layout(rows);
        for (int i = 0; i < 3; i++) {
            text(rows.findViewHolderForAdapterPosition(i).itemView, R.id.et_edit).setText("掌子面" + i);
        }
        // Deleting the first row: each row left shows its own item's description and can be edited.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        layout(rows);
        for (int i = 0; i < 2; i++) {
            TextView field = text(rows.findViewHolderForAdapterPosition(i).itemView, R.id.et_edit);
            assertEquals("掌子面" + (i + 1), field.getText().toString());
            assertTrue(field.isFocusableInTouchMode());
        }
        rightText(upload).performClick();
        waitFor("the upload", upload::isFinishing);
        // 101 is the result code the screen sets after a successful upload.
        assertEquals(101, shadowOf(upload).getResultCode());

        Set<String> descs = new HashSet<>();
        for (Object o : state("sgimgs")) {
            JSONObject g = (JSONObject) o;
            // Only records with an id above 4 are treated as this upload's; lower ids are left out
            // of the checks.
            if (g.getIntValue("id") > 4) {
                // Date and type are joined so one assertion covers both: the day's time plus a
                // space plus type 11.
                assertEquals("2024-05-06 11", g.getString("date") + " " + g.getString("type"));
                byte[] jpeg = Files.readAllBytes(server.dataDir().resolve(g.getString("pic")));
                // A first byte of 0xFF begins a JPEG stream, so the stored file was recompressed
                // as JPEG rather than kept as the picked PNG.
                assertEquals(0xFF, jpeg[0] & 0xFF);
                descs.add(g.getString("desc"));
            }
        }
        // Comparing as sets ignores upload order; the description typed into the deleted first row
        // must not appear.
        assertEquals(new HashSet<>(Arrays.asList("掌子面1", "掌子面2")), descs);
    }
}
