/*
 * Tests what the splash screen starts after its version check. With no saved token it requests
 * five permissions and opens the login screen after its delay. A newer version shows an update
 * dialog that can be cancelled and has a refuse button, or, when forced, a dialog that cannot be
 * cancelled and has no refuse button. With a saved token and status 1 it opens the tunnel manager,
 * and with the API down it falls back to the main screen. splash grants the permissions, clears
 * Robolectric's dialog record and launches a fresh screen, so latestDialog sees only that screen's
 * dialog.
 */
package com.fenrebex.tunneltraffic.all_activitys.logins;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MainActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.TunnelManagerActivity;
import com.fenrebex.tunneltraffic.utils.SharePreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withoutTokenTheSplashOpensLoginAfterTheVersionCheck() {
        // The reset keeps dialogs shown by earlier tests from being taken as this screen's.
        ShadowDialog.reset();
        SplashActivity splash = startAllowingPermissions();
        // All five permissions are asked for in one request.
        assertEquals(5, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        Intent next = afterSplashDelay(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogOrWithForceTheForceDialog() throws Exception {
        // Status 0, a version string above the app's own, and force flag 0 give the optional
        // update dialog.
        server.setVersion(0, "1.0.1", "0");
        SplashActivity splash = splash();
        Dialog update = latestDialog();
        assertTrue(shadowOf(update).isCancelable());
        tap(splash, update.findViewById(R.id.update_agree));
        // Agree starts a view intent whose data is the download address from the answer.
        assertEquals("http://tunnel.example/download/tunneltraffic.apk", shadowOf(splash).getNextStartedActivity().getDataString());
        tap(splash, update.findViewById(R.id.update_refuse));
        // Refusing the update continues to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        server.setVersion(0, "2.0", "1");
        splash = splash();
        Dialog force = latestDialog();
        // The forced dialog has no refuse view at all.
        assertNull(force.findViewById(R.id.update_refuse));
        assertFalse(shadowOf(force).isCancelable());
        tap(splash, force.findViewById(R.id.forceupdate_ll));
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        // After the download is opened, the splash stays open instead of moving on.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aSavedTokenOpensTunnelManagerWithStatus1AndMainWhenTheApiIsDown() {
        // The token is written straight to the config preferences, and getEvent then loads it as
        // the app does at start-up.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("PERSON_TOKEN", "saved").commit();
        SharePreferencesUtil.getEvent(RuntimeEnvironment.getApplication()); // as MyApplication.onCreate
        server.setVersion(1, "1.0", "1");
        assertEquals(TunnelManagerActivity.class.getName(), afterSplashDelay(splash()).getComponent().getClassName());
        // An answer with status 1 but no version or force values still leads to the tunnel
        // manager.
        server.setVersion(1, null, null); // an answer without the android block routes the same way
        assertEquals(TunnelManagerActivity.class.getName(), nextStarted(splash()).getComponent().getClassName());

        // With the server stopped, the version request fails and no answer arrives.
        server.stop();
        // status is static and still holds the earlier answers' value, so it is cleared to start
        // like a fresh launch.
        MyApplication.status = 0; // a fresh start: no answer, no status
        SplashActivity splash = splash();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private SplashActivity splash() {
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return launch(SplashActivity.class);
    }

    /**
     * Polls until any dialog has been shown, then returns the latest one.
     */
    private static Dialog latestDialog() {
        waitFor("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }
}
