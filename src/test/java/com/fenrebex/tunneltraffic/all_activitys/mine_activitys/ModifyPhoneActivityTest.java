/*
 * Drives the modify-phone screen. It checks the title and the old number taken from
 * MyApplication.LOGINPHONE. It then checks the get-code countdown and its reset once the main
 * looper passes 60 s, and that submit starts ModifySuccessActivity. Last, it launches two more
 * mine screens only to check their toolbar titles.
 */
package com.fenrebex.tunneltraffic.all_activitys.mine_activitys;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModifyPhoneActivityTest extends AppTestBase {

    @Test
    public void modifyPhoneCountsDownAndOpensSuccessAndTheMineScreensShowTheirTitles() throws Exception {
        // Set before launch, because the screen reads it into modify_oldphone.
        MyApplication.LOGINPHONE = "13800000007";
        ModifyPhoneActivity modify = launch(ModifyPhoneActivity.class);
        assertEquals("修改手机号", text(modify, R.id.toolbar_title));
        assertEquals("13800000007", text(modify, R.id.modify_oldphone));

        tap(modify, modify.findViewById(R.id.modify_getcode));
        // Both 60s and 59s are accepted, since a tick may already have run before the text is
        // read.
        assertTrue(text(modify, R.id.modify_getcode).matches("(60|59)s"));
        // Advancing the looper 61 s lets a 60-second countdown run out, after which the button
        // reads 重新获取.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(modify, R.id.modify_getcode));

        tap(modify, modify.findViewById(R.id.modifyphone));
        ModifySuccessActivity success = follow(shadowOf(modify).getNextStartedActivity());
        assertEquals("修改手机号", text(success, R.id.toolbar_title));
        assertEquals("修改登录密码", text(launch(ModifyPassWordActivity.class), R.id.toolbar_title));
        assertEquals("关于我们", text(launch(AboutMineActivity.class), R.id.toolbar_title));
    }

    /**
     * Returns the text of the TextView with this id in the given activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
