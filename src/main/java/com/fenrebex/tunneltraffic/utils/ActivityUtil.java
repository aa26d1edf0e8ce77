/*
 * Keeps one static list of open activities, shared by every caller, plus version helpers.
 * Activities join with addActivity and leave with removeActivity, and finishAllActivity empties
 * the list and finishes what it held. VersionComparison compares dotted version text part by part
 * from the left.
 */
package com.fenrebex.tunneltraffic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面管理和版本工具
 */
public class ActivityUtil {
    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // contains uses equals, so registering the same activity twice keeps a single entry.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有页面
     */
    public static void finishAllActivity() {
        // Iterating a copy and clearing the list first means removeActivity calls made while
        // activities finish cannot change the list being walked.
        List<Activity> activities = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 清单里的 versionName，取不到时为 ""
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers; missing or non-numeric parts count as 0.
     * Above 0 when a is newer, below 0 when older, 0 when equal. "1.10" is newer than "1.9".
     */
    public static int VersionComparison(String a, String b) {
        // A null version becomes zero parts, so null compares equal to "0" or "0.0".
        String[] partsA = a == null ? new String[0] : a.trim().split("\\.");
        String[] partsB = b == null ? new String[0] : b.trim().split("\\.");
        // The shorter version is padded with zeros. For example, "2.0" against "2.0.1" ends with 0
        // against 1 and returns -1.
        int length = Math.max(partsA.length, partsB.length);
        for (int i = 0; i < length; i++) {
            int numA = i < partsA.length ? toInt(partsA[i]) : 0;
            int numB = i < partsB.length ? toInt(partsB[i]) : 0;
            if (numA != numB) {
                return numA > numB ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String part) {
        try {
            // Blank parts, as from "" or "1..2", and values beyond the int range throw
            // NumberFormatException and so count as 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
