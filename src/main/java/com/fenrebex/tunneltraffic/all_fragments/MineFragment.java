/*
 * Shows the logged-in phone number and routes taps on the rows of a settings list to four screens,
 * chosen by each row's child index. The logout button opens a confirm dialog. Confirming clears
 * the login token, disconnects and logs out of RongIM, opens LoginActivity, finishes the tracked
 * activities and calls SharePreferencesUtil.saveEvent.
 */
package com.fenrebex.tunneltraffic.all_fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.BaseFragment;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.logins.LoginActivity;
import com.fenrebex.tunneltraffic.all_activitys.mine_activitys.AboutMineActivity;
import com.fenrebex.tunneltraffic.all_activitys.mine_activitys.FeedBackActivity;
import com.fenrebex.tunneltraffic.all_activitys.mine_activitys.ModifyPassWordActivity;
import com.fenrebex.tunneltraffic.all_activitys.mine_activitys.ModifyPhoneActivity;
import com.fenrebex.tunneltraffic.utils.ActivityUtil;
import com.fenrebex.tunneltraffic.utils.SharePreferencesUtil;

import io.rong.imkit.RongIM;

public class MineFragment extends BaseFragment {

    private LinearLayout mine_ll;
    private TextView mine_phone;
    private Button exitLogin;

    @Override
    protected int setLayoutResID() {
        return R.layout.minefragment;
    }

    @Override
    protected void initView() {
        mine_ll = getActivity().findViewById(R.id.mine_ll);
        mine_phone = getActivity().findViewById(R.id.mine_phone);
        exitLogin = getActivity().findViewById(R.id.exitLogin);
    }

    @Override
    protected void initData() {
        mine_phone.setText(MyApplication.LOGINPHONE);

        // Each child of mine_ll gets a MineClick carrying its index, so the order of rows in the
        // layout decides which screen opens; children past index 3 get a listener that does
        // nothing.
        for (int i = 0; i <mine_ll.getChildCount() ; i++) {
            mine_ll.getChildAt(i).setOnClickListener(new MineClick(i));
        }


    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.exitLogin:
                ExitDialog();
                break;
        }
    }

    private void ExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        // The background is set before show() here, but the layout is set only after it, so
        // AlertDialog does not replace it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.getWindow().setContentView(R.layout.exitdialog);

        dialog.getWindow().findViewById(R.id.exitdialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.exitdialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the token and ending the RongIM session come before LoginActivity
                // starts with CLEAR_TOP and the activities tracked by ActivityUtil are finished.
                MyApplication.PERSONAL_TYPE_LOGIN_TOKEN = "";
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                startActivity(new Intent(getActivity(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                ActivityUtil.finishAllActivity();
                SharePreferencesUtil.saveEvent(getActivity());
                dialog.dismiss();
            }
        });

    }

    @Override
    public void setListener() {
        exitLogin.setOnClickListener(this);
    }

    /**
     * Maps a row index to its screen: 0 phone change, 1 password change, 2 feedback, 3 about.
     */
    private class MineClick implements View.OnClickListener {
        private final int index;

        public MineClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    startActivity(ModifyPhoneActivity.class);
                    break;
                case 1:
                    startActivity(ModifyPassWordActivity.class);
                    break;
                case 2:
                    startActivity(FeedBackActivity.class);
                    break;
                case 3:
                    startActivity(AboutMineActivity.class);
                    break;
            }
        }
    }
}
