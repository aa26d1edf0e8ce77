// Stand-in for PermissionGen (kr.co.namee.permissiongen), written for this project.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * with(activity).addRequestCode(n).permissions(...).request(): when all are granted already the
 * activity's @PermissionSuccess(requestCode = n) method runs at once; otherwise the missing ones
 * are asked for, and the activity passes the answer to onRequestPermissionsResult, which runs
 * the @PermissionSuccess or @PermissionFail method of that code.
 */
public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(activity, true, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /** An empty result (the request was interrupted) counts as refused. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // The PermissionGen library counts only the results that are not granted, so an empty
        // result runs the success method there; this stub runs the fail method.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        invoke(activity, granted, requestCode);
    }

    private static void invoke(Object object, boolean success, int requestCode) {
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                PermissionSuccess ok = method.getAnnotation(PermissionSuccess.class);
                PermissionFail fail = method.getAnnotation(PermissionFail.class);
                boolean match = success ? ok != null && ok.requestCode() == requestCode
                        : fail != null && fail.requestCode() == requestCode;
                if (match) {
                    try {
                        method.setAccessible(true);
                        method.invoke(object);
                    } catch (Exception e) {
                        // The library prints the stack trace of a failing annotated method and
                        // carries on. This stub rethrows the failure wrapped in a
                        // RuntimeException.
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
