/*
 * Tests the paged notice list opened by the project screen's shortcut. Page one shows 10 rows,
 * pulling up appends the next page until a toast says nothing is left, and pulling down reloads
 * page one. A failed pull-up asks for the same page again. Tapping a row opens the detail with the
 * notice id, and the toolbar's right text opens a blank editor whose result code 100 reloads the
 * list. pull fakes a drag with three touch events.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.lzy.okgo.OkGo;

import org.junit.Test;

import java.net.ServerSocket;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TongZhiDanActivityTest extends InTunnel {
    private TongZhiDanActivity screen;

    /** 15 notices (ids 1..15, newest first): page 1 holds ids 15..6, page 2 ids 5..1, page 3 none. */
    private void openWithFifteenNotices() throws Exception {
        // Starts at 4, so ids 1 to 3 are taken to exist already; adding 4 to 15 makes 15 notices.
        for (int i = 4; i <= 15; i++) {
            api("Inform/add", "token", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN, "content", "通知" + i);
        }
        screen = shortcut("通知单");
        // Runs 250 ms of delayed main-thread work before waiting for the first page.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        waitForRows(10);
    }

    private RecyclerView list() {
        return (RecyclerView) screen.findViewById(R.id.list_recycle);
    }

    private void waitForRows(final int n) {
        waitFor(n + " rows", () -> list().getAdapter().getItemCount() == n);
    }

    /** Drags over the refresh layout: dy > 0 pulls down, dy < 0 pulls up. */
    private void pull(int dy) {
        idle();
        View refresh = screen.findViewById(R.id.refresh);
        layout(refresh);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one timestamp and x 500; DOWN is at y 1000, MOVE and UP at
            // 1000 + dy, so dy -400 ends at 600, an upward drag.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500, action == MotionEvent.ACTION_DOWN ? 1000 : 1000 + dy, 0));
        }
    }

    /** Taps the row and returns the notice id the detail screen is opened with. */
    private int idAt(int position) {
        layout(list());
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(screen).getExtras().getInt("id");
    }

    @Test
    public void noticesPageOnOpenTheirDetailAndANewOneRefreshesTheList() throws Exception {
        openWithFifteenNotices();
        assertEquals(15, idAt(0));
        pull(-400);
        waitForRows(15);
        assertEquals(1, idAt(14));
        pull(-400);
        waitForToast("没有更多数据了");
        assertEquals(15, list().getAdapter().getItemCount());

        layout(list());
        // Position 11 in the newest-first list is id 15 − 11 = 4, whose content is 通知4.
        list().findViewHolderForAdapterPosition(11).itemView.performClick();
        TongZhiDanXiangQinActivity detail = follow(nextStarted(screen));
        waitFor("the detail", () -> "通知4".equals(text(detail, R.id.tv_content).getText().toString()));

        rightText(screen).performClick();
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(0, add.getExtras().getInt("id"));
        TongZhiDanXiangQinActivity write = follow(add);
        rightText(write).performClick();
        waitForToast("请输入通知内容");
        text(write, R.id.tv_content).setText("周六停电检修");
        rightText(write).performClick();
        waitFor("the publish", write::isFinishing);
        assertEquals(100, shadowOf(write).getResultCode());

        shadowOf(screen).receiveResult(add, 100, null);
        waitForRows(10);
        assertEquals(16, idAt(0));
    }

    @Test
    public void pullDownRestartsAtPageOneAndAFailedPullUpAsksForTheSamePageAgain() throws Exception {
        openWithFifteenNotices();
        pull(-400);
        waitForRows(15);
        pull(400);
        waitForRows(10);
        assertEquals(15, idAt(0));

        // Binds a port and closes it at once, so nothing listens there; pointing http.proxyPort at
        // it makes the next request fail, and evictAll drops pooled connections so a new one is
        // opened.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        OkGo.getOkHttpClient().connectionPool().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        pull(-400);
        waitForToast("获取数据失败，请检查网络");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        pull(-400);
        waitForRows(15);
        // Position 10 after the retry is id 5, the first of page two, so the failed attempt did
        // not skip that page.
        assertEquals(5, idAt(10));

        String token = MyApplication.PERSONAL_TYPE_LOGIN_TOKEN;
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = "expired"; // a refused pull-down ends its header too
        pull(400);
        waitForToast("请先登录");
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = token;
        pull(400);
        waitForRows(10);
    }
}
