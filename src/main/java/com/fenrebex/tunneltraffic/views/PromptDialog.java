/*
 * Dialog subclass whose nested builders make untitled dialogs on a transparent window that a touch
 * outside does not close. One is a progress dialog holding a CircleProgressBarView sized to half
 * the screen width; the other is inflated from the delete-bitmap layout. The builder keeps the
 * dialog and view it made, so callers drive the dialog through the same builder instance after
 * create.
 */
package com.fenrebex.tunneltraffic.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.fenrebex.tunneltraffic.R;

public class PromptDialog extends Dialog {


    public PromptDialog(@NonNull Context context) {
        super(context);
    }

    public PromptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PromptDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class ProgressBuilder extends DialogBuilderAbstract {

        private CircleProgressBarView view;
        private Dialog dialog;

        public ProgressBuilder(Context context) {
            super(context);
        }

        @Override
        public Dialog create() {
            // requestFeature has to come before setContentView, or the window rejects it; the
            // order of steps here keeps that rule.
            dialog = new PromptDialog(context, R.style.Theme_AppCompat_DayNight_Dialog);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            view = new CircleProgressBarView(context);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Square sides of half the screen width, for example 540x540 px on a 1080 px wide
            // display.
            params.width = metrics.widthPixels / 2;
            params.height = metrics.widthPixels / 2;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(view, params);
            return dialog;
        }

        /**
         * Valid only after create, since view is assigned there; the value goes to the view's
         * start.
         */
        public void setProgress(int progress){
            view.start(progress);
        }
        /**
         * The view is stopped before the dialog closes. Like setProgress, this needs create to
         * have run, because view is used unchecked and only dialog is null-checked.
         */
        public void dismiss() {
            view.stop();
            if (dialog != null) {

                dialog.dismiss();
                dialog.cancel();
            }
        }
    }

    public static class DeleteBitMapBuilder extends DialogBuilderAbstract {

        private Dialog dialog;
        public DeleteBitMapBuilder(Context context) {
            super(context);
        }

        @Override
        public Dialog create() {
            dialog = new PromptDialog(context, R.style.Theme_AppCompat_DayNight_Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_bitmap, null);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(view);
            return dialog;
        }

        @Override
        public void onClick(View v) {

        }
    }


}
