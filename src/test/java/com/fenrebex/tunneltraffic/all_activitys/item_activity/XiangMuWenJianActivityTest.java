/*
 * Walks the project-file screen through one day. It is launched with a day that has no record yet
 * and offers 15 free slots. Two images are taken from the gallery screen it opens and uploaded
 * with a remark. One of the uploaded images is then deleted after confirmation. The screen's
 * counters are checked, and so is the server's prodocs state. That state must gain a record with
 * the day's date in yyyy-MM-dd form and the remark, then keep only the other image path after the
 * delete. Real PNG files are written to the public pictures folder so the gallery has items to
 * list.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.ObjectBean;
import com.fenrebex.tunneltraffic.views.PromptDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.fenrebex.tunneltraffic.all_activitys.item_activity.SiGongRiJiActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class XiangMuWenJianActivityTest extends AppTestBase {

    @Test
    public void picksAndUploadsImagesForANewDayThenDeletesOne() throws Exception {
        enterTunnel("13800000001", "1", "龙泉山一号隧道");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // mkdirs makes sure the pictures folder exists before files are written into it.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Each file is an 8 by 8 bitmap saved as PNG at quality 100; two files fill the gallery's
        // first two cells.
        png(new File(pictures, "report1.png"));
        png(new File(pictures, "report2.png"));
        // as RiQiXuanZeActivity passes a tapped day of 项目文件
        ObjectBean day = new ObjectBean();
        day.setName("项目文件");
        day.setAnotherName("xiangmuwenjian");
        day.setType(1);
        // The time uses the spaced separators of the day picker, while the stored record must show
        // it as yyyy-MM-dd.
        day.setTime("2023 - 3 - 9");
        final XiangMuWenJianActivity screen = launch(XiangMuWenJianActivity.class, new Intent().putExtra("object_date", day));
        // All 15 slots are free because this day has no stored record yet.
        waitFor("no record yet: 15 free", () -> "可上传15张".equals(text(screen, R.id.tv_not_upload)));
        assertEquals("确认上传", text(screen, R.id.tv_shangchuan));

        RecyclerView picked = (RecyclerView) screen.findViewById(R.id.list_recycle);
        // Tapping the image in the picked list's first row opens the gallery, which follow brings
        // up from the started intent.
        row(picked, 0).findViewById(R.id.img_name).performClick();
        Activity gallery = follow(nextStarted(screen));
        // The gallery's views are reached by child index: child 1 is the grid and child 3 the
        // confirm control, so a layout change moves these indexes.
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // Measuring and laying out the grid by hand creates its cell views; getChildAt returns
        // null for cells never laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        for (int i = 0; i < 2; i++) {
            // Clicking cells 0 and 1 selects the two written images.
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        root.getChildAt(3).performClick();
        // Idling lets the gallery's result reach the screen before the count is read.
        idle();
        // The list starts with one row, and after two picks it holds three.
        assertEquals(3, picked.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.et_remark)).setText("开工报告");
        screen.findViewById(R.id.tv_shangchuan).performClick();
        // Two uploaded out of 15 leaves 13, checked on the next line.
        waitFor("two uploaded", () -> "已上传2张".equals(text(screen, R.id.tv_upload)));
        assertEquals("可上传13张", text(screen, R.id.tv_not_upload));
        // The progress dialog may already be gone when the upload ends, so every dialog shown is
        // scanned, not just the latest.
        boolean progressShown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progressShown |= d instanceof PromptDialog;
        }
        assertTrue(progressShown);
        // The third prodocs entry, index 2, is taken as the record this upload created.
        JSONObject doc = JSON.parseObject(server.dump()).getJSONArray("prodocs").getJSONObject(2);
        assertEquals("2023-03-09", doc.getString("date"));
        assertEquals("开工报告", doc.getString("desc"));
        // The second image path is kept to prove it survives the delete of the first.
        String second = doc.getJSONArray("imgs").getString(1);

        RecyclerView uploaded = (RecyclerView) screen.findViewById(R.id.list_recycle1);
        row(uploaded, 0).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("one left", () -> "已上传1张".equals(text(screen, R.id.tv_upload)));
        // imgs is compared as JSON text: an array holding only the second path.
        assertEquals("[\"" + second + "\"]", JSON.parseObject(server.dump()).getJSONArray("prodocs").getJSONObject(2).getString("imgs"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Writes a PNG to the given file and closes the stream even if compress throws.
     */
    private static void png(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
