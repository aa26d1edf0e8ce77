/*
 * Checks the monthly sheet chooser. For the current month the column lists one sheet, which opens
 * WPSActivity with the column's name as title and the sheet's page in its web view. Choosing a
 * year with no sheets empties the list and shows the no-data text, and choosing the current year
 * brings the sheet back. With an expired token the request is refused, and the refusal message
 * replaces the no-data text while the list stays empty.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class XuanZheBiaoActivityTest extends InTunnel {

    @Test
    public void theMonthsSheetsOfTheColumnListAndOpenInTheWebView() throws Exception {
        XuanZheBiaoActivity sheets = openTile(XuanZheBiaoActivity.class, "月计量单", "yuejiliangdan");
        RecyclerView rows = (RecyclerView) sheets.findViewById(R.id.list_recycle);
        // The adapter count is awaited because the list fills after a request; layout then creates
        // the row view read below.
        waitFor("the sheet", () -> rows.getAdapter().getItemCount() == 1);
        layout(rows);
        assertEquals("本月计量单", text(rows.getChildAt(0), R.id.tv_content).getText().toString());
        rows.getChildAt(0).performClick();
        WPSActivity sheet = follow(nextStarted(sheets));
        assertEquals("月计量单", text(sheet, R.id.toolbar_title).getText().toString());
        WebView web = (WebView) sheet.findViewById(R.id.web_view);
        assertEquals("http://tunnel.example/files/sheet2.html", shadowOf(web).getLastLoadedUrl());

        sheets.findViewById(R.id.tv_choose_date).performClick();
        chooseYear(2020);
        waitFor("no sheets", () -> sheets.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(sheets, R.id.tv_no_data).getText().toString());
        assertEquals(0, rows.getAdapter().getItemCount());
        // Only the year part of the date label is checked, since the month depends on the picker.
        assertTrue(text(sheets, R.id.tv_choose_date).getText().toString().startsWith("2020 一 "));

        sheets.findViewById(R.id.tv_choose_date).performClick();
        chooseYear(Calendar.getInstance().get(Calendar.YEAR));
        waitFor("the sheet again", () -> rows.getChildCount() == 1);
        // Changing the shared token makes the next request carry a token the server refuses.
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = "expired"; // refused: the cleared list shows no rows
        sheets.findViewById(R.id.tv_choose_date).performClick();
        chooseYear(2021);
        // The server's refusal message is shown in the same view as the no-data text.
        waitFor("the refusal", () -> "请先登录".equals(text(sheets, R.id.tv_no_data).getText().toString()));
        assertEquals(0, rows.getChildCount());
    }
}
