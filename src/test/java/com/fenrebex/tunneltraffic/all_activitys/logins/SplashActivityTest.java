package com.fenrebex.tunneltraffic.all_activitys.logins;

import android.Manifest;
import android.content.Intent;

import com.fenrebex.tunneltraffic.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withoutTokenTheSplashOpensLoginAfterTheVersionCheck() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        SplashActivity splash = launch(SplashActivity.class);
        Intent next = afterSplashDelay(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
