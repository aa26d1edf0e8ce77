/*
 * Logs in a personal user the way LoginActivity would, saves that login with SharePreferencesUtil,
 * and drives MainActivity's mine tab. After a recreate, the two tabs in main_container must come
 * back with home shown and mine hidden. The second tab button must show mine with the saved phone.
 * Each of the four rows in mine_ll must start its screen, in order. Logging out through the
 * confirm dialog must start LoginActivity, empty PERSON_TOKEN, leave RongIM with no current user,
 * and finish every opened screen.
 */
package com.fenrebex.tunneltraffic.all_fragments;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MainActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.logins.LoginActivity;
import com.fenrebex.tunneltraffic.all_activitys.mine_activitys.AboutMineActivity;
import com.fenrebex.tunneltraffic.all_activitys.mine_activitys.FeedBackActivity;
import com.fenrebex.tunneltraffic.all_activitys.mine_activitys.ModifyPassWordActivity;
import com.fenrebex.tunneltraffic.all_activitys.mine_activitys.ModifyPhoneActivity;
import com.fenrebex.tunneltraffic.utils.SharePreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MineFragmentTest extends AppTestBase {

    @Test
    public void theMineTabShowsThePhoneOpensItsRowsAndLogsOut() throws Exception {
        // as LoginActivity does after Login/login
        MyApplication.LOGINTYPE = "PERSONAL";
        MyApplication.LOGINPHONE = "13800000005";
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = api("Login/lol", "phone", "13800000005", "password", "123456", "type", "1")
                .getJSONObject("data").getString("token");
        // Saved as a real login saves it. The logout check below expects this PERSON_TOKEN to be
        // emptied afterwards.
        SharePreferencesUtil.saveEvent(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the mine tab before the recreate means a MineFragment exists to be restored.
        tap(controller.get(), ((ViewGroup) controller.get().findViewById(R.id.main_ll)).getChildAt(1));
        MainActivity main = controller.recreate().get(); // e.g. a rotation: the restored fragments are used again
        List<Fragment> tabs = new ArrayList<>();
        // Only fragments placed in main_container count as tabs; any others the manager holds are
        // skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container) {
                tabs.add(f);
            }
        }
        // Two, not four: the recreated activity must reuse the restored tabs instead of adding new
        // ones on top. The shown tab goes back to home.
        assertEquals(2, tabs.size());
        assertTrue(tabs.get(0).isVisible() && tabs.get(1).isHidden());
        tap(main, ((ViewGroup) main.findViewById(R.id.main_ll)).getChildAt(1));
        MineFragment mine = null;
        // Keeps the last MineFragment listed. With exactly two tabs, there is only one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            mine = f instanceof MineFragment ? (MineFragment) f : mine;
        }
        assertTrue(mine.isVisible());
        assertEquals("13800000005", ((TextView) main.findViewById(R.id.mine_phone)).getText().toString());

        ViewGroup rows = main.findViewById(R.id.mine_ll);
        Class<?>[] screens = {ModifyPhoneActivity.class, ModifyPassWordActivity.class, FeedBackActivity.class, AboutMineActivity.class};
        List<Activity> opened = new ArrayList<>();
        // Rows are matched to screens by child index, from ModifyPhone at 0 to AboutMine at 3.
        // Each screen opened is kept so the end of the test can check it is finishing.
        for (int i = 0; i < screens.length; i++) {
            rows.getChildAt(i).performClick();
            opened.add(follow(nextStarted(main)));
            assertEquals(screens[i], opened.get(i).getClass());
        }

        // Without this connect, the null user id checked below would say nothing about what logout
        // does.
        RongIM.connect("13800000005", null);
        tap(mine, main.findViewById(R.id.exitLogin));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exitdialog_sure).performClick();
        // Runs what the confirm button posted before anything is checked.
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // An empty string, not null, is expected: logout writes "" under PERSON_TOKEN rather than
        // removing the key.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("PERSON_TOKEN", null));
        assertNull(RongIM.getInstance().getCurrentUserId());
        // MainActivity joins the four row screens, so every screen opened during the test must be
        // finishing.
        opened.add(main);
        for (Activity activity : opened) {
            assertTrue(activity.isFinishing());
        }
    }
}
