/*
 * Sends the user's feedback text to the server under request code 818. Blank input is refused with
 * a toast, and the server's message is always shown. The screen closes only when the response code
 * is "1".
 */
package com.fenrebex.tunneltraffic.all_activitys.mine_activitys;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;

/**
 * Description:意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    private EditText suggestion_et;
    private Button feedback_commit;
    @Override
    public int bindLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(View view) {
       // Both views must exist before initEvent attaches the click listener.
       suggestion_et = findViewById(R.id.suggestion_et);
       feedback_commit = findViewById(R.id.feedback_commit);
    }

    @Override
    public void doBusiness(Context mContext) {
       toolBar(0, "意见反馈", -1);
    }

    @Override
    public void widgetClick(View v) {
           switch (v.getId()){
               case R.id.feedback_commit:
                   // Text is trimmed, so whitespace-only input counts as empty and is not sent.
                   if (TextUtils.isEmpty(suggestion_et.getText().toString().trim())){
                       showToast(getString(R.string.pleaseInputContent));
                   }else {
                       // The progress dialog is shown before posting; the trimmed text goes as
                       // "content".
                       showDailog();
                       HttpParams params = new HttpParams();
                       params.put("content",suggestion_et.getText().toString().trim());
                       postResponse("http://api.tunnel.example/api.php/Index/feedback",params,818);
                   }
                   break;
           }
    }

    @Override
    public void initEvent(View view) {
       feedback_commit.setOnClickListener(this);
    }
    @Override
    protected void getSuccess(String result, int what) {
        super.getSuccess(result, what);
        JSONObject jsonObject = JSON.parseObject(result);
        showToast(jsonObject.getString("msg"));
        // The code is read as a string and compared to "1"; any other value keeps the screen open
        // so the user can retry.
        if(jsonObject.getString("code").equals("1")){
            finish();
        }
    }
}
