/*
 * Screen for changing the login phone. The old number is prefilled from MyApplication.LOGINPHONE.
 * The get-code button starts a 60-second countdown that shows the seconds left and blocks repeat
 * taps, and the submit button opens ModifySuccessActivity. The timer is cancelled in onDestroy.
 */
package com.fenrebex.tunneltraffic.all_activitys.mine_activitys;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;

/**
 * Description:修改登录手机号
 */
public class ModifyPhoneActivity extends BaseActivity {
    private Button modifyphone;
    private EditText modify_oldphone;
    private EditText modify_newphone;
    private EditText modify_code;
    private Button modify_getcode;
    /**
     * Kept as a field so onDestroy can cancel the running countdown.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public int bindLayout() {
        return R.layout.activity_modifyphone;
    }

    @Override
    public void initView(View view) {
        modifyphone = findViewById(R.id.modifyphone);
        modify_getcode = findViewById(R.id.modify_getcode);
        modify_oldphone = findViewById(R.id.modify_oldphone);
        modify_newphone = findViewById(R.id.modify_newphone);
        modify_code = findViewById(R.id.modify_code);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(0,getString(R.string.modifyphone),-1);
        modify_oldphone.setText(MyApplication.LOGINPHONE);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.modify_getcode:
                // Ticks every 1000 ms over 60000 ms. The label shows whole seconds by integer
                // division, so 45500 ms left reads "45s".
                mCountDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //防止计时过程中重复点击
                        modify_getcode.setText(millisUntilFinished / 1000 + "s");
                        modify_getcode.setClickable(false);
                    }
                    @Override
                    public void onFinish() {
                        modify_getcode.setText("重新获取");
                        // Clickability is restored only when the countdown ends.
                        modify_getcode.setClickable(true);
                    }
                };
                mCountDownTimer.start();
                break;
            case R.id.modifyphone:
                // Opens the success screen directly; the entered numbers and code are not read
                // here.
                startActivity(ModifySuccessActivity.class);
                break;
        }
    }

    @Override
    public void initEvent(View view) {
         modifyphone.setOnClickListener(this);
         modify_getcode.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the button after the activity is gone. Null means
        // the code button was never pressed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
