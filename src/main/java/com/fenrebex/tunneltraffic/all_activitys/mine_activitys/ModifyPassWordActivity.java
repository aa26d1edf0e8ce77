/*
 * Shows the change-password layout with a toolbar titled from a string resource; nothing here
 * reads input or sends requests.
 */
package com.fenrebex.tunneltraffic.all_activitys.mine_activitys;

import android.content.Context;
import android.view.View;

import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;

/**
 * Description:修改密码
 */
public class ModifyPassWordActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_modifypassword;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
       toolBar(0,getString(R.string.modifyloginpassword),-1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View view) {

    }
}
