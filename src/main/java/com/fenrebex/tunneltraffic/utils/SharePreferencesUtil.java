/*
 * Copies login session fields between MyApplication's static fields and the shared preferences.
 * saveEvent writes all five fields, getEvent loads them back, and logout blanks the token, phone
 * and chat token entries. saveData stores its two strings under IP and IMG_IP, which getEvent does
 * not load.
 */
package com.fenrebex.tunneltraffic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrebex.tunneltraffic.MyApplication;

/**
 * All methods share the "config" preferences file in private mode. apply writes to disk
 * asynchronously.
 */
public class SharePreferencesUtil {

    public static void saveEvent(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("LOGINTYPE", MyApplication.LOGINTYPE);
        editor.putString("COMPANYNAME", MyApplication.COMPANYNAME);
        editor.putString("PERSON_TOKEN", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN);
        editor.putString("PHONE", MyApplication.LOGINPHONE);
        editor.putString("RONG_TOKEN", MyApplication.RONGCLOUD_TOKEN);
        editor.apply();
    }

    /**
     * Missing keys come back as empty strings, so on a fresh install all five static fields end up
     * empty rather than null.
     */
    public static void getEvent(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        MyApplication.LOGINTYPE = sharedPre.getString("LOGINTYPE", "");
        MyApplication.COMPANYNAME = sharedPre.getString("COMPANYNAME", "");
        MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = sharedPre.getString("PERSON_TOKEN", "");
        MyApplication.LOGINPHONE = sharedPre.getString("PHONE", "");
        MyApplication.RONGCLOUD_TOKEN = sharedPre.getString("RONG_TOKEN", "");
    }

    /**
     * Only the stored entries are blanked. LOGINTYPE and COMPANYNAME stay, and the in-memory
     * MyApplication fields keep their values until getEvent reloads them or other code resets
     * them.
     */
    public static void logout(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("PERSON_TOKEN", "");
        editor.putString("PHONE", "");
        editor.putString("RONG_TOKEN", "");
        editor.apply();
    }



    public static void saveData(Context context, String ip,String img_ip) {
        SharedPreferences sharedPre = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("IP", ip);
        editor.putString("IMG_IP", img_ip);
        editor.apply();
    }


}
