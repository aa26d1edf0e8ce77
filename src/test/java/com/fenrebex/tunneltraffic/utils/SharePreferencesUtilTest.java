/*
 * Round-trips the five login fields in MyApplication through saveEvent, getEvent and logout.
 * loaded sets each field to "?" before getEvent, so a field getEvent leaves alone shows up in the
 * result.
 */
package com.fenrebex.tunneltraffic.utils;

import android.content.Context;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class SharePreferencesUtilTest extends AppTestBase {

    private static String loaded(Context context) {
        // Any field getEvent fails to write keeps "?" and breaks the expected string.
        MyApplication.LOGINTYPE = MyApplication.COMPANYNAME = MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = "?";
        MyApplication.LOGINPHONE = MyApplication.RONGCLOUD_TOKEN = "?";
        SharePreferencesUtil.getEvent(context);
        return MyApplication.LOGINTYPE + "|" + MyApplication.COMPANYNAME + "|" + MyApplication.PERSONAL_TYPE_LOGIN_TOKEN
                + "|" + MyApplication.LOGINPHONE + "|" + MyApplication.RONGCLOUD_TOKEN;
    }

    @Test
    public void aSavedLoginLoadsBackAndLogoutKeepsOnlyTheLoginTypeAndCompany() {
        Context app = RuntimeEnvironment.getApplication();
        // With nothing saved, getEvent must write empty strings into all five fields; a null would
        // print as "null".
        assertEquals("nothing saved loads as empty", "||||", loaded(app));
        MyApplication.LOGINTYPE = "COMPANY";
        MyApplication.COMPANYNAME = "中铁隧道集团";
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = "token-7";
        MyApplication.LOGINPHONE = "13900000001";
        MyApplication.RONGCLOUD_TOKEN = "rong-7";
        SharePreferencesUtil.saveEvent(app);
        assertEquals("COMPANY|中铁隧道集团|token-7|13900000001|rong-7", loaded(app));
        SharePreferencesUtil.logout(app);
        // Logout clears the token, phone and Rong token, but keeps the login type and company.
        assertEquals("COMPANY|中铁隧道集团|||", loaded(app));
    }
}
