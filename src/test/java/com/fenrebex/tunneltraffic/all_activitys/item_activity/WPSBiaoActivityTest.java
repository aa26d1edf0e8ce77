/*
 * Checks which table page the table screen loads for each way of opening it: the finance and staff
 * shortcuts, the contacts and purchases tiles, and a team's pricing column. Each ends with one of
 * two server pages loaded in the web view, so the page loaded shows what the screen asked the API
 * for. The test also checks the date label formats. Choosing a year with no table must hide the
 * web view and show the no-data text.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WPSBiaoActivityTest extends InTunnel {
    /**
     * The two pages the test server answers with; which one a column gets tells what type, time
     * and team its request carried.
     */
    private static final String TABLE1 = "http://tunnel.example/files/table1.html";
    private static final String TABLE2 = "http://tunnel.example/files/table2.html";

    /** Waits for Table/index's answer and returns the url loaded in the web view. */
    private static String loaded(Activity table) {
        // loaded polls until the web view has any loaded URL, because the table answer arrives
        // after the screen is shown.
        WebView web = (WebView) table.findViewById(R.id.web_view);
        waitFor("the table", () -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String date(Activity table) {
        return text(table, R.id.tv_choose_date).getText().toString();
    }

    @Test
    public void eachColumnAsksForItsTypeTimeAndTeam() throws Exception {
        WPSBiaoActivity finance = shortcut("财务报表");
        assertEquals(TABLE1, loaded(finance));
        // The finance table's date label shows only a year and a month.
        assertTrue(date(finance), date(finance).matches("\\d{4} 一 \\d{1,2} ▼"));
        finance.findViewById(R.id.tv_choose_date).performClick();
        chooseYear(2020);
        waitFor("no table", () -> finance.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        // The web view is made INVISIBLE, not GONE, while the no-data text shows.
        assertEquals(View.INVISIBLE, finance.findViewById(R.id.web_view).getVisibility());

        WPSBiaoActivity staff = shortcut("人员管理");
        assertEquals(TABLE2, loaded(staff));
        // The staff screen hides its title frame, which holds the date picker.
        assertEquals(View.GONE, staff.findViewById(R.id.frame_title).getVisibility());
        assertEquals(TABLE2, loaded(openTile(WPSBiaoActivity.class, "通讯录", "tongxunlu")));
        WPSBiaoActivity purchases = openTile(WPSBiaoActivity.class, "采购台账", "caigoutaizhang");
        assertEquals(TABLE1, loaded(purchases));
        // The purchases label shows year, month and day, one more part than finance.
        assertTrue(date(purchases), date(purchases).matches("\\d{4} 一 \\d{1,2} 一 \\d{1,2} ▼"));

        // The column is built by hand as XuanZheBanZuActivity passes it, with the team under the
        // tean_name key.
        PicAndFigures column = new PicAndFigures();
        column.setName("班组计价单");
        column.setAnotherName("banzujijiadan");
        Intent team = new Intent().putExtra("title", column).putExtra("tean_name", "开挖班组");
        assertEquals(TABLE1, loaded(launch(WPSBiaoActivity.class, team)));
    }
}
