package com.fenrebex.tunneltraffic;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenrebex.tunneltraffic.all_adapters.CommonLanguageAdapter;
import com.fenrebex.tunneltraffic.location.PinyinUtils;
import com.fenrebex.tunneltraffic.utils.ActivityUtil;
import com.fenrebex.tunneltraffic.views.CircleProgressBarView;
import com.fenrebex.tunneltraffic.views.EditTextSpace;
import com.fenrebex.tunneltraffic.views.PromptDialog;
import com.fenrebex.tunneltraffic.views.PromptPopupWindow;
import com.fenrebex.tunneltraffic.views.RecycleViewDivider;
import com.lzy.okgo.model.HttpParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseActivityTest extends AppTestBase {

    /** A screen on the shared base, as every screen of the app is, with the feedback screen's layout. */
    public static class Screen extends BaseActivity {
        int notInternet, requests;

        @Override
        public int bindLayout() {
            return R.layout.activity_feedback;
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void doBusiness(Context mContext) {
        }

        @Override
        public void widgetClick(View v) {
        }

        @Override
        public void initEvent(View view) {
        }

        @Override
        protected void getNotInternet() {
            super.getNotInternet();
            notInternet++;
        }

        @Override
        protected void getBefore() {
            requests++;
        }
    }

    /** Every network the device knows is left disconnected. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            shadowOf(cm.getNetworkInfo(network)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    static RecyclerView layout(RecyclerView recycler) {
        recycler.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        recycler.layout(0, 0, 1080, 2000);
        return recycler;
    }

    @Test
    public void sharedViewsAndUtilsWorkAsTheScreensUseThem() {
        Screen screen = launch(Screen.class);
        // The upload progress of the project files screen: a ring half the screen wide, gone when dismissed.
        PromptDialog.ProgressBuilder progress = new PromptDialog.ProgressBuilder(screen);
        Dialog dialog = progress.create();
        dialog.show();
        progress.setProgress(42);
        CircleProgressBarView ring = (CircleProgressBarView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels / 2, ring.getLayoutParams().width);
        progress.dismiss();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, ring.getVisibility());

        // The diary's phrase popup: dims the screen, a tapped phrase is sent and the popup closes.
        final List<String> sent = new ArrayList<>();
        PromptPopupWindow.CommonInformationBuilder phrases = new PromptPopupWindow.CommonInformationBuilder(screen);
        phrases.setOnSendMessage(sent::add);
        PopupWindow pop = phrases.create();
        EditTextSpace field = screen.findViewById(R.id.suggestion_et);
        pop.showAtLocation(field, Gravity.BOTTOM, 0, 0);
        assertEquals(0.8f, screen.getWindow().getAttributes().alpha, 0.001);
        layout((RecyclerView) pop.getContentView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Collections.singletonList(screen.getResources().getStringArray(R.array.normal_msg)[1]), sent);
        assertFalse(pop.isShowing());
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0.001);

        // The feedback field keeps the caret at the end.
        field.setText("二号洞口渗水");
        field.setSelection(2);
        assertEquals(6, field.getSelectionStart());
        assertFalse(field.isSingleLine());

        // The three-column grid spacing of the project files screen.
        RecyclerView grid = new RecyclerView(screen);
        grid.setLayoutManager(new GridLayoutManager(screen, 3));
        grid.addItemDecoration(new RecycleViewDivider(30, 3));
        grid.setAdapter(new CommonLanguageAdapter(screen, new String[]{"a", "b", "c"}));
        layout(grid);
        StringBuilder offsets = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            offsets.append(grid.getLayoutManager().getLeftDecorationWidth(cell)).append('/')
                    .append(grid.getLayoutManager().getRightDecorationWidth(cell)).append(' ');
        }
        assertEquals("30/15 15/15 15/30 ", offsets.toString());

        // The city list's letter headers.
        assertEquals("H#!", PinyinUtils.getFirstLetter("hangzhou") + PinyinUtils.getFirstLetter("1hao") + PinyinUtils.getFirstLetter(""));

        // Logout closes every open screen.
        Screen other = launch(Screen.class);
        ActivityUtil.finishAllActivity();
        assertTrue(screen.isFinishing() && other.isFinishing());
    }

    @Test
    public void offlineNoRequestIsSentTheDialogClosesAndGetNotInternetIsCalled() {
        Screen screen = launch(Screen.class);
        goOffline();
        screen.showDailog();
        screen.postResponse("http://tunnel.example/api.php/Index/getVersion", new HttpParams(), 1);
        idle();
        assertEquals(1, screen.notInternet);
        assertEquals(0, screen.requests);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.connect_failuer_toast)));
    }
}
