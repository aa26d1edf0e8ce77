/*
 * Checks the image-record list screen and the team screen it opens for team columns. Images added
 * for a type appear grouped by date, with a per-date image count, and tapping a date opens
 * ShangChuanZiLiaoActivity with that day's record. A team's contract screen lists only that team's
 * records. When the record is deleted through the API and the screen goes through a stop and
 * restart, the list reloads empty and the no-data text shows. The toolbar's right text then opens
 * a record for today carrying the column's type, name and team. Test data is created by posting
 * multipart forms straight to the server with addImages.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.ObjectBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;
import com.fenrebex.tunneltraffic.utils.MipmapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.fenrebex.tunneltraffic.all_activitys.item_activity.SiGongRiJiActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TuPianZiLiaoActivityTest extends AppTestBase {

    @Test
    public void recordsOfTheTypeListByDateAndOpenThatDatesImages() throws Exception {
        enterTunnel("13800000001", "1", "龙泉山一号隧道");
        addImages("11", "", "2023-03-15", "洞身开挖", "钢架安装");
        addImages("11", "", "2022-11-02", "洞口边坡");
        TuPianZiLiaoActivity site = launch(TuPianZiLiaoActivity.class,
                new Intent().putExtra("title", tile("gongchengbu_bottom", "sigongyingxiangziliao")));
        final RecyclerView list = (RecyclerView) site.findViewById(R.id.list_recycle);
        // Four items are awaited even though only two dates are added here; the added dates are
        // read at positions 2 and 3.
        waitFor("the records of type 11", () -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, site.findViewById(R.id.tv_no_data).getVisibility());
        // Position 2 holds the later date with its two images and position 3 the earlier date with
        // one, so the rows run newest first and count images per date.
        assertEquals("2023-03-15", text(row(list, 2), R.id.tv_date));
        assertEquals("2", text(row(list, 2), R.id.tv_img_number));
        assertEquals("1", text(row(list, 3), R.id.tv_img_number));
        row(list, 2).performClick();
        // opened both checks which screen was started and returns the day record it was given.
        ObjectBean opened = opened(site);
        assertEquals("2023-03-15", opened.getTime());
        assertEquals(11, opened.getType());

        // a team's contracts, opened from XuanZheBanZuActivity with the team under "tean_name"
        addImages("13", "开挖班组", "2023-03-15", "劳务合同");
        // The activity is built through its own controller rather than launch, so the test can
        // drive its lifecycle by hand further down.
        ActivityController<TuPianZiLiaoActivity> teamScreen = Robolectric.buildActivity(TuPianZiLiaoActivity.class, new Intent(site, TuPianZiLiaoActivity.class)
                .putExtra("title", tile("heyuebu", "banzuhetong")).putExtra("tean_name", "开挖班组")).setup();
        final TuPianZiLiaoActivity team = teamScreen.get();
        final RecyclerView contracts = (RecyclerView) team.findViewById(R.id.list_recycle);
        // This waits on the visible row count, so the one row must be laid out, not just held by
        // the adapter.
        waitFor("the team's record", () -> contracts.getChildCount() == 1);
        // The last entry in the dumped sgimgs array is taken as the record just added, and its id
        // is passed to the delete call.
        JSONArray imgs = JSON.parseObject(server.dump()).getJSONArray("sgimgs");
        api("SgImg/delete", "token", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN, "id", imgs.getJSONObject(imgs.size() - 1).getString("id"));
        // No other trigger follows the delete, so the empty list seen afterwards must come from a
        // reload run somewhere in this stop and restart sequence.
        teamScreen.pause().stop().restart().start().resume(); // back from the date's screen: reloads, now empty
        waitFor("the no-data text", () -> team.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, contracts.getChildCount());
        // With the list empty, the toolbar's right text starts a new record instead of opening an
        // existing date.
        team.findViewById(R.id.toolbar_right_text).performClick();
        opened = opened(team);
        // The expected time is today's date in yyyy-MM-dd form, the same pattern the list rows
        // show.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), opened.getTime());
        assertEquals(13, opened.getType());
        assertEquals("开挖班组", opened.getTeam_name());
        assertEquals("班组合同", opened.getName());
    }

    /** Adds images of a day as TuPianShangChuanActivity uploads them (one described file per picN). */
    static void addImages(String type, String team, String date, String... descs) throws Exception {
        // Type, team_name and time decide which list and which date group the images land in; an
        // empty team is what the plain type-11 list uses.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN)
                .addFormDataPart("type", type).addFormDataPart("team_name", team).addFormDataPart("time", date);
        // Each image adds a file part and then a text part under the same name picN, which pairs
        // it with its description; three descriptions give pic0 to pic2.
        for (int i = 0; i < descs.length; i++) {
            // The body is a single byte, since only the record count and descriptions are checked,
            // not the image content.
            form.addFormDataPart("pic" + i, "p" + i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
            form.addFormDataPart("pic" + i, descs[i]);
        }
        // The call runs synchronously and its response is closed unread, so a refused add only
        // shows up as missing rows later.
        new OkHttpClient().newCall(new Request.Builder().url("http://tunnel.example/api.php/SgImg/add")
                .post(form.build()).build()).execute().close();
    }

    /**
     * Looks up the app's tile in the named group by its anotherName, which is the object the
     * launching screen passes as title.
     */
    private static PicAndFigures tile(String group, String name) {
        for (Object o : MipmapUtil.getMipmapData(RuntimeEnvironment.getApplication(), group)) {
            if (name.equals(((PicAndFigures) o).getAnotherName())) {
                return (PicAndFigures) o;
            }
        }
        // Failing with the searched name makes a missing tile show up in the test failure.
        throw new AssertionError(name);
    }

    /**
     * Reads the intent the screen last started, checks it targets ShangChuanZiLiaoActivity, and
     * returns its parcelled day record.
     */
    private static ObjectBean opened(TuPianZiLiaoActivity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShangChuanZiLiaoActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra("object_date");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
