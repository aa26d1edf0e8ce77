/*
 * Tests BaseFragment's paging through Paged, a three-page list that is hosted in a screen and
 * driven by real drag gestures on its refresh layout. Each load records thisPage and posts to a
 * URL that the test switches between a working and a missing endpoint. The base class then answers
 * through getBefore, getSuccess, getFail or connectionFailed, and each of these bumps a counter.
 * settle uses those counters to wait until every recorded load has been answered. The tests then
 * compare the recorded page sequence and thisPage after successes, failures and offline pulls.
 */
package com.fenrebex.tunneltraffic;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lzy.okgo.model.HttpParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseFragmentTest extends AppTestBase {
    static final String OK = "http://tunnel.example/api.php/Index/getVersion";
    static final String MISSING = "http://tunnel.example/missing";

    /** A list of three pages, paged as the app's lists are: each load shows the dialog and asks for thisPage. */
    public static class Paged extends BaseFragment {
        /**
         * Holds thisPage at the moment of each load, in order. The tests assert the whole
         * sequence, and settle compares its size with answers plus offline.
         */
        final List<Integer> asked = new ArrayList<>();
        String url = OK;
        /**
         * answers counts successes and failures, offline counts connectionFailed calls and
         * requests counts getBefore calls. The offline test records two loads but expects requests
         * to be 1, so a load made while offline never reaches getBefore.
         */
        int answers, offline, requests;

        @Override
        protected int setLayoutResID() {
            return R.layout.activity_tongzhidan;
        }

        @Override
        protected void initView() {
            // pages = 3 is the last page: once page 3 has succeeded, a further pull-up asks for
            // nothing until a pull-down.
            haveRefrsh = true;
            pages = 3;
            ptrLayout = getView().findViewById(R.id.refresh);
        }

        @Override
        protected void initData() {
            // Per host's comment, this call makes the first pull-down start by itself, so page 1
            // is already loaded when host returns.
            setRefresh(ptrLayout);
        }

        @Override
        public void setListener() {
        }

        @Override
        protected void widgetClick(View view) {
        }

        @Override
        protected void downRefreshMore() {
            load();
        }

        @Override
        protected void upLoadMore() {
            load();
        }

        /**
         * load is shared by both directions: it records the page, shows the dialog and posts with
         * what = 1. Whatever moved thisPage already happened in the base class before this runs.
         */
        private void load() {
            asked.add(thisPage);
            showDailog();
            postResponse(url, new HttpParams(), 1);
        }

        @Override
        protected void getBefore() {
            requests++;
        }

        @Override
        protected void getSuccess(String body, int what) {
            // Passes the page just loaded, so the base class can decide whether more pages remain.
            // After page 3, the first test expects a fourth pull-up to send no request.
            judgeStopRefresh(thisPage);
            answers++;
        }

        @Override
        protected void getFail() {
            // The super call shows the get-failed toast and rolls thisPage back. The first test
            // expects page 2 after a failed page 3, and the counter alone would not give that.
            super.getFail();
            answers++;
        }

        @Override
        protected void connectionFailed() {
            // The super call closes the dialog, shows the connection toast and rolls the page
            // back, as the offline test checks.
            super.connectionFailed();
            offline++;
        }
    }

    /** Hosts the list in a screen; its first pull-down starts by itself and page 1 arrives. */
    private static Paged host() {
        BaseActivityTest.Screen screen = launch(BaseActivityTest.Screen.class);
        Paged list = new Paged();
        // commitNow attaches the fragment synchronously, so its view exists and settle can start
        // at once.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        settle(list);
        return list;
    }

    /** Lets the 200 ms start and the 1000 ms gesture delay pass and waits for the answer of any request asked. */
    private static void settle(final Paged list) {
        // Robolectric's paused main looper does not advance by itself. 1300 ms covers the 200 ms
        // start plus the 1000 ms gesture delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // Answers arrive off the main looper, so this polls. An offline callback counts as the
        // answer, because no response comes.
        waitFor("the answer", () -> list.answers + list.offline == list.asked.size());
    }

    /** A finger drag on the refresh layout: positive dy pulls down, negative pulls up. */
    private static void pull(Paged list, float dy) {
        View layout = list.ptrLayout;
        long t = SystemClock.uptimeMillis();
        // Each drag starts at (100, 500) and moves by dy in a single step, and all three events
        // share one timestamp.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
        settle(list);
    }

    @Test
    public void pullUpAdvancesToTheLastPageAFailureRollsBackAndPullDownRestarts() {
        Paged list = host();
        pull(list, -300);
        list.url = MISSING;
        pull(list, -300);
        assertTrue(ShadowToast.showedToast(list.getString(R.string.get_failed_please_check)));
        // The failed request for page 3 left thisPage at 2, not 3.
        assertEquals(2, list.thisPage);
        list.url = OK;
        pull(list, -300);
        pull(list, -300);
        assertEquals("no request past the last page", 3, list.thisPage);
        pull(list, 300);
        assertEquals(Arrays.asList(1, 2, 3, 3, 1), list.asked);
        assertEquals(1, list.thisPage);
        pull(list, -300);
        // The pull-up after the pull-down loads page 2 again, so the stop reached at page 3 no
        // longer applies.
        assertEquals("pull-down cleared the stop", Arrays.asList(1, 2, 3, 3, 1, 2), list.asked);
    }

    @Test
    public void offlineAPullUpSendsNothingClosesTheDialogTellsAndRollsBack() {
        Paged list = host();
        BaseActivityTest.goOffline();
        pull(list, -300);
        // The pull-up still records page 2 through load, but connectionFailed answers it and
        // requests stays at the 1 that host's page 1 left.
        assertEquals(Arrays.asList(1, 2), list.asked);
        assertEquals(1, list.offline);
        assertEquals(1, list.requests);
        assertEquals(1, list.thisPage);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast(list.getString(R.string.connect_failuer_toast)));
    }
}
