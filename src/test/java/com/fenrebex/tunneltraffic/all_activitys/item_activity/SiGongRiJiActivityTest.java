/*
 * Tests the diary screen for a day passed as an ObjectBean. It loads the day's weather, remark and
 * messages. A blank message is refused with a toast, while typed text and a phrase picked from the
 * popup list are both sent. The toolbar's right text saves the diary and closes the screen, and
 * the saved state is read back from the server dump. row lays out a RecyclerView so a position's
 * view holder exists; ShangChuanZiLiaoActivityTest uses it too.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.ObjectBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SiGongRiJiActivityTest extends AppTestBase {

    @Test
    public void diaryShowsItsDaySendsTypedAndCommonMessagesAndSaves() throws Exception {
        enterTunnel("13800000001", "1", "龙泉山一号隧道");
        for (String message : new String[]{"二衬浇筑完成", "仰拱开挖5米"}) {
            // Two messages for 2023-3-9 with weather 3 and one desc; the screen must then check
            // btn_rab3 and show that desc as the remark.
            api("Diary/addContent", "token", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN, "weather", "3",
                    "time", "2023-3-9", "desc", "拱顶沉降观测", "content", message);
        }
        // as RiQiXuanZeActivity passes a tapped day
        ObjectBean day = new ObjectBean();
        day.setName("施工日记");
        day.setAnotherName("sigongriji");
        // The time uses spaced dashes, the form RiQiXuanZeActivityTest sees that screen pass on a
        // day tap.
        day.setTime("2023 - 3 - 9");
        day.setEdit(true);
        final SiGongRiJiActivity screen = launch(SiGongRiJiActivity.class, new Intent().putExtra("object_date", day));
        final RecyclerView messages = (RecyclerView) screen.findViewById(R.id.list_recycle);
        waitFor("the day's messages", () -> messages.getAdapter().getItemCount() == 2);
        assertTrue(((RadioButton) screen.findViewById(R.id.btn_rab3)).isChecked());
        EditText remark = (EditText) screen.findViewById(R.id.et_remark);
        assertEquals("拱顶沉降观测", remark.getText().toString());
        assertEquals("仰拱开挖5米", messageText(messages, 1));

        EditText input = (EditText) screen.findViewById(R.id.et_input);
        // Whitespace alone counts as empty and is refused with a toast instead of being sent.
        input.setText("  ");
        screen.faSongLiuYan(input);
        waitForToast("消息不能为空");
        input.setText("钢拱架安装完毕");
        screen.faSongLiuYan(input);
        waitFor("the sent message", () -> messages.getAdapter().getItemCount() == 3);
        assertEquals("钢拱架安装完毕", messageText(messages, 2));

        screen.showPop(input);
        PopupWindow phrases = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) phrases.getContentView().findViewById(R.id.recycler_view);
        // Tapping row 2 of the phrase list must send 设备运转正常 and close the popup.
        row(list, 2).performClick();
        assertFalse(phrases.isShowing());
        waitFor("the phrase sent", () -> messages.getAdapter().getItemCount() == 4);
        assertEquals("设备运转正常", messageText(messages, 3));

        ((RadioButton) screen.findViewById(R.id.btn_rab2)).setChecked(true);
        remark.setText("今日进尺6米");
        screen.findViewById(R.id.toolbar_right_text).performClick();
        waitFor("the diary saved and closed", screen::isFinishing);
        // The save is read as the third diaries entry; its date is stored zero-padded, 2023-03-09,
        // from the passed "2023 - 3 - 9".
        JSONObject saved = JSON.parseObject(server.dump()).getJSONArray("diaries").getJSONObject(2);
        assertEquals("2023-03-09", saved.getString("date"));
        assertEquals(2, saved.getIntValue("weather"));
        assertEquals("今日进尺6米", saved.getString("desc"));
        // Four messages: the two loaded, the one typed and the one phrase.
        assertEquals(4, saved.getJSONArray("lists").size());
    }

    /**
     * Measures and lays out at 1080 by 4000 before the lookup, because RecyclerView creates
     * holders only during layout; a position beyond that height gives a null holder and throws
     * here.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String messageText(RecyclerView messages, int position) {
        return ((TextView) row(messages, position).findViewById(R.id.tv_content)).getText().toString();
    }
}
