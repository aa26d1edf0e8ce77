/*
 * Tests MainActivity's home tab against the test backend. openHome brings the tab to the state
 * after the location error (city 成都) and the Index/index answer. The main test compares the screen
 * with an Index/index answer the test fetches itself: banner pages, headline flipper, ad rows and
 * saved addresses. It then clicks a grid icon, the call button, a banner page and an ad row. The
 * other test leaves Index/index hanging, destroys the activity, then lets the call fail; it passes
 * if delivering that late failure throws nothing. layout gives a RecyclerView a size so its view
 * holders exist.
 */
package com.fenrebex.tunneltraffic.all_fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MainActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.beans.WebViewBean;
import com.fenrebex.tunneltraffic.webviews.WebViewActivity;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {
    /**
     * Used both as the login phone and as LOGINPHONE, so the token and the shown user match.
     */
    static final String PHONE = "13800000003";

    /**
     * Opens MainActivity's home tab with a login token (from Login/lol) put where the login puts it, the permissions
     * allowed, and waits for the AMap error path (成都) and Index/index. Two things Robolectric does unlike a device
     * kept the SDK from calling back: (1) bindService "succeeds" with a null binder for the APSService that the
     * manifest does not declare (AppTestBase makes it unbindable, as on a device); (2) the clock
     * starts near 0 and the SDK takes a GPS fix as fresh for 2.8 s after time 0, postponing its network location
     * until the clock moves on: the wait advances it in 500 ms steps.
     */
    public static HomeFragment openHome(String token) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyApplication.LOGINTYPE = "PERSONAL";
        MyApplication.LOGINPHONE = PHONE;
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = token;
        MainActivity main = launch(MainActivity.class);
        // Takes the home tab to be the first fragment listed after a fresh launch.
        final HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        final TextView city = main.findViewById(R.id.home_location);
        // Each poll advances the main looper 500 ms, so both the location SDK's timers and posted
        // responses run. It stops when the city reads 成都 and the home list's tunnel_manager is
        // enabled, which the test takes as Index/index having been applied.
        waitFor("the location error and Index/index", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // layout is called on each poll because the list's rows only exist after measure and
            // layout.
            return "成都".equals(city.getText().toString()) && layout(main, R.id.home_recycle).findViewById(R.id.tunnel_manager).isEnabled();
        });
        return home;
    }

    @Test
    public void anAnswerArrivingAfterTheHomeTabIsDestroyedIsDropped() throws Exception {
        // A real token, so Index/index would be answered normally if it reached the server.
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = api("Login/lol", "phone", PHONE, "password", "123456", "type", "1").getJSONObject("data").getString("token");
        // Port 0 picks a free port. The socket's backlog completes connections, but nothing ever
        // reads them.
        ServerSocket silent = new ServerSocket(0); // takes Index/index and never answers
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        // setup() runs create, start, resume and visible, so the home tab starts its location
        // request as on a real launch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final TextView city = controller.get().findViewById(R.id.home_location);
        // Unlike openHome, this waits only for 成都, because the Index/index answer will never come.
        waitFor("the location error, which sends Index/index", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "成都".equals(city.getText().toString());
        });
        // Full teardown while the Index/index call is still pending.
        controller.pause().stop().destroy();
        silent.close(); // the pending call fails
        // OkHttp's dispatcher has no running calls once the failure has ended the call. idle()
        // then runs whatever that failure posted to the main thread. The test fails only if that
        // throws.
        waitFor("the Index/index call to end", () -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    /**
     * Measures and lays out at exactly 1080×6000 px, so the RecyclerView creates and binds rows.
     * findViewHolderForAdapterPosition and findViewById can then find them. Returns the same view
     * it was given.
     */
    static RecyclerView layout(MainActivity main, int id) {
        RecyclerView recycler = main.findViewById(id);
        recycler.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(6000, EXACTLY));
        recycler.layout(0, 0, 1080, 6000);
        return recycler;
    }

    @Test
    public void homeShowsIndexDataAfterTheLocationErrorAndOpensItsLinks() throws Exception {
        HomeFragment home = openHome(api("Login/lol", "phone", PHONE, "password", "123456", "type", "1").getJSONObject("data").getString("token"));
        MainActivity main = (MainActivity) home.getActivity();
        // The test fetches Index/index itself and treats that answer as what the screen should
        // show, so the backend must answer the same both times.
        JSONObject index = api("Index/index", "token", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN).getJSONObject("data");
        RecyclerView list = layout(main, R.id.home_recycle);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(index.getJSONArray("banner").size(), banner.getAdapter().getCount());
        // The list holds one row besides the ads, and it comes first, so the ads start at position
        // 1.
        assertEquals(1 + index.getJSONArray("ads").size(), list.getAdapter().getItemCount());
        ViewFlipper flipper = main.findViewById(R.id.viewFlipper);
        assertEquals(index.getJSONArray("headline").size(), flipper.getChildCount());
        assertEquals(index.getJSONArray("headline").getJSONObject(0).getString("title"),
                ((TextView) flipper.getChildAt(0).findViewById(R.id.rollView_title)).getText().toString());
        SharedPreferences config = main.getSharedPreferences("config", 0);
        // The config preferences must hold api under IP and domain under IMG_IP. Both are joined
        // as "api|domain" so one assertion shows either mismatch.
        String saved = index.getString("api") + "|" + index.getString("domain");
        assertEquals(saved, config.getString("IP", null) + "|" + config.getString("IMG_IP", null));
        // The in-memory ApiContent must carry the same pair as the saved preferences.
        assertEquals(saved, ApiContent.getApiContent().getIP() + "|" + ApiContent.getApiContent().IP_WORD);

        RecyclerView icons = layout(main, R.id.page_recycle);
        // Grid position 3 must open a notice dialog, which ceshi_iknow closes.
        icons.findViewHolderForAdapterPosition(3).itemView.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.ceshi_iknow).performClick();
        assertFalse(notice.isShowing());

        tap(home, main.findViewById(R.id.home_call));
        Dialog call = ShadowDialog.getLatestDialog();
        String phone = ((TextView) call.findViewById(R.id.callhome_phone)).getText().toString();
        // Dialing must use ACTION_DIAL with tel: plus the number the dialog shows, and the dialog
        // must close.
        call.findViewById(R.id.call_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        assertFalse(call.isShowing());

        // Banner page 0 must open banner[0].url.
        banner.getChildAt(0).performClick();
        assertEquals(index.getJSONArray("banner").getJSONObject(0).getString("url"), openedUrl(main));
        // Home-list position 2 maps to ads[1], because position 0 is the extra row and the ads
        // start at 1.
        layout(main, R.id.home_recycle).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(index.getJSONArray("ads").getJSONObject(1).getString("url"), openedUrl(main));
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees the
     * next launch. This checks the target is WebViewActivity and returns the url of the
     * WebViewBean under web_view_data.
     */
    private static String openedUrl(MainActivity main) {
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        return ((WebViewBean) web.getParcelableExtra("web_view_data")).getUrl();
    }
}
