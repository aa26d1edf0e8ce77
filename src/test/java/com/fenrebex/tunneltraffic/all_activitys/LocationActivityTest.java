/*
 * Checks the city picker round trip. The test taps the home screen's location label and follows
 * the started-for-result intent into LocationActivity. It picks a city there and hands the
 * picker's result back to the main screen by hand. The last step checks that the label now shows
 * the picked city.
 */
package com.fenrebex.tunneltraffic.all_activitys;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_fragments.HomeFragment;
import com.fenrebex.tunneltraffic.all_fragments.HomeFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LocationActivityTest extends AppTestBase {

    @Test
    public void theCityPickedInTheListIsShownOnTheHome() throws Exception {
        HomeFragment home = HomeFragmentTest.openHome(api("Login/lol", "phone", "13800000003", "password", "123456",
                "type", "1").getJSONObject("data").getString("token"));
        Activity main = home.getActivity();
        TextView label = main.findViewById(R.id.home_location);
        tap(home, label);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        LocationActivity picker = follow(asked.intent);
        ListView list = picker.findViewById(R.id.location_list);
        // Position 0 is the located-city row; with no location yet, tapping it leaves the picker
        // open.
        list.performItemClick(null, 0, 0);
        assertFalse("the located-city row gives nothing before a location", picker.isFinishing());
        int row = 1;
        // Finds 杭州 by scanning the adapter from position 1. If the city is missing, the scan runs
        // past the end and getItem throws.
        while (!"杭州".equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(null, row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("杭州", shadowOf(picker).getResultIntent().getStringExtra("picked_city"));
        // Robolectric does not route results between activities, so the picker's result is
        // delivered to the main screen here.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("杭州", label.getText().toString());
    }
}
