/*
 * Checks the three outcomes of sending feedback on one FeedBackActivity. Blank text gives 请输入内容.
 * An unusable token gives 请先登录 and keeps the screen open. A real token from Login/lol gives 感谢您的反馈
 * and closes the screen. All three sends go to the same instance, so the first two must leave it
 * unfinished for the third to run.
 */
package com.fenrebex.tunneltraffic.all_activitys.mine_activitys;

import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedBackActivityTest extends AppTestBase {

    @Test
    public void feedbackIsStoredAndTheScreenClosesOnlyOnCode1() throws Exception {
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        // Text made only of spaces counts as no content. This toast is read at once, while the
        // other two cases wait for theirs.
        send(feedback, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = "not-a-token";
        send(feedback, "隧道定位卡经常掉线");
        waitForToast("请先登录");
        assertFalse(feedback.isFinishing());

        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = api("Login/lol", "phone", "13800000002", "password", "123456", "type", "1")
                .getJSONObject("data").getString("token");
        // The surrounding spaces are sent, but the stored list holds only the trimmed text. It
        // holds exactly one entry, so neither earlier send stored anything.
        send(feedback, "  希望增加夜间模式 ");
        waitForToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        assertEquals(Arrays.asList("希望增加夜间模式"), server.feedbacks());
    }

    /**
     * Fills suggestion_et and taps feedback_commit, the same path a user takes.
     */
    private static void send(FeedBackActivity feedback, String text) throws Exception {
        ((TextView) feedback.findViewById(R.id.suggestion_et)).setText(text);
        tap(feedback, feedback.findViewById(R.id.feedback_commit));
    }
}
