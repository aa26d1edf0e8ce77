/*
 * Confirmation page shown after a phone change. It only sets the toolbar, reusing the modifyphone
 * title string so the title matches the previous screen.
 */
package com.fenrebex.tunneltraffic.all_activitys.mine_activitys;

import android.content.Context;
import android.view.View;

import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;

public class ModifySuccessActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_modifysuccess;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
          toolBar(0,getString(R.string.modifyphone),-1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View view) {

    }
}
