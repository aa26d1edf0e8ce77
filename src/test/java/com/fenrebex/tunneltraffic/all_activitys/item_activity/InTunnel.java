package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.ProjectActivity;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static android.view.View.MeasureSpec.EXACTLY;
import static org.junit.Assert.assertNotEquals;
import static android.view.View.MeasureSpec.makeMeasureSpec;

/** Helpers for the screens reached inside tunnel 1, entered as its 项目负责人. */
abstract class InTunnel extends AppTestBase {
    protected ProjectActivity project;

    @Before
    public void enter() throws Exception {
        project = enterTunnel("13800000001", "1", "龙泉山一号隧道");
    }

    /** Clicks the project screen's shortcut button with that label and starts what it opens. */
    protected <T extends Activity> T shortcut(String label) throws Exception {
        find(project.getWindow().getDecorView(), label).performClick();
        return follow(nextStarted(project));
    }

    /** Opens a screen as ProjectGroupActivity does for a tile: the tile under "title". */
    protected static <T extends Activity> T openTile(Class<T> cls, String name, String anotherName) {
        PicAndFigures tile = new PicAndFigures();
        tile.setName(name);
        tile.setAnotherName(anotherName);
        return launch(cls, new Intent().putExtra("title", tile));
    }

    /** The first view below root that is of the class, or a TextView with the text, given as what. */
    protected static View find(View root, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), what);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    protected static TextView text(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    protected static View rightText(Activity a) {
        return a.findViewById(R.id.toolbar_right_text);
    }

    /** A layout pass large enough for every row. */
    protected static void layout(View v) {
        v.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(10000, EXACTLY));
        v.layout(0, 0, 1080, 10000);
    }

    /** Writes a small real PNG under the public Pictures folder. */
    protected static File png(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** In the picker the opener started, ticks the first n images and confirms. */
    protected static void pick(Activity opener, int n) throws Exception {
        Activity picker = follow(nextStarted(opener));
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < n; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /** In the open date picker (TimePickerView), sets the year wheel and confirms. */
    protected static void chooseYear(int year) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertButtonsReadable(root);
        ((NumberPicker) find(root, NumberPicker.class)).setValue(year);
        find(root, "确定").performClick();
    }

    /** The date picker's 取消 and 确定 differ in colour from what is behind them. */
    static void assertButtonsReadable(View root) {
        for (String label : new String[]{"取消", "确定"}) {
            TextView button = (TextView) find(root, label);
            Drawable behind = button.getBackground() != null ? button.getBackground() : ((View) button.getParent()).getBackground();
            assertNotEquals(label, button.getCurrentTextColor(), ((ColorDrawable) behind).getColor());
        }
    }

    protected JSONArray state(String key) {
        return JSON.parseObject(server.dump()).getJSONArray(key);
    }
}
