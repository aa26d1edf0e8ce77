/*
 * Base for popup window builders: subclasses build the window in create and pass it to
 * setBackground, which dims the host activity while the popup is showing.
 */
package com.fenrebex.tunneltraffic.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

abstract
class PopupWindowBuilderAbstract implements View.OnClickListener {
    protected Activity activity;
    private WindowManager.LayoutParams params;
    public PopupWindowBuilderAbstract(Activity mActivity){
        this.activity=mActivity;
    }

    public abstract PopupWindow create();

    /**
     * Sets the whole activity window to 0.8 alpha and makes the popup focusable and closable by a
     * touch outside it. The dismiss listener set here restores alpha 1, so a later
     * setOnDismissListener on the same popup would replace it and leave the activity dimmed.
     */
    public void setBackground(final Activity activity, PopupWindow pop) {
        params = activity.getWindow().getAttributes();
        params.alpha = 0.8f;
        activity.getWindow().setAttributes(params);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
