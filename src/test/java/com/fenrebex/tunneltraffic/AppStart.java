package com.fenrebex.tunneltraffic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/**
 * The program's start (README): the API stand-in on a free local port, the launcher SplashActivity
 * under Robolectric with MyApplication, the permissions granted as a user tapping Allow would, the
 * 4 s splash let pass; then it prints what the screen it lands on shows. Not part of the test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in on 127.0.0.1:" + server.port());
        Intent next = afterSplashDelay(startAllowingPermissions());
        Activity screen = follow(next);
        idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof Button ? "button" : view instanceof EditText ? "field" : "text";
            String shown = text.getText().toString();
            String hint = text.getHint() == null ? "" : text.getHint().toString();
            if (!TextUtils.isEmpty(shown) || !TextUtils.isEmpty(hint)) {
                System.out.println(indent + kind + ": " + shown + (hint.isEmpty() ? "" : " (hint: " + hint + ")"));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
