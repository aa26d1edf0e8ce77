/*
 * Shows one notice in detail or lets the user compose a new one, depending on the id passed in the
 * launching intent. initView keeps only that id, and doBusiness then either fetches the full
 * record (request code 1025) or switches to compose mode. Compose mode shows a publish button and
 * makes the text field editable. RightClick posts the typed content (request code 1026).
 * getSuccess routes both responses by request code; a successful publish returns RESULT_CODE to
 * the caller and closes the screen.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.NoticeBean;

public class TongZhiDanXiangQinActivity extends BaseActivity {

    /**
     * Set as the result only after a publish response with code 1, so the caller can tell a new
     * notice was added.
     */
    private final int RESULT_CODE = 100;//发布成功返回状态码

    /**
     * Holds only the id until a successful detail response replaces it with the fully parsed
     * record.
     */
    private NoticeBean noticeBean;

    private EditText tvContent;

    private TextView tvTime;     //数据创建时间（通知单详情专享）

    @Override
    public int bindLayout() {
        return R.layout.activity_tongzhidan_xiangqin;
    }

    @Override
    public void initView(View view) {

        toolBar(0, mActivity.getResources().getString(R.string.tongzhidan_1), -1);
        noticeBean = new NoticeBean();
        // Bundle.getInt gives 0 when the extra is absent, which doBusiness treats as composing a
        // new notice.
        noticeBean.setId(getIntent().getExtras().getInt(textContent.NOTICE_ID));
        tvContent = findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);

    }

    @Override
    public void doBusiness(Context mContext) {

        // A positive id means view mode; zero or a negative id falls through to compose mode.
        if (noticeBean.getId() > 0) {

            getNoticeDetail();
        } else {
            // The publish text is set only in this branch, so submitting through RightClick
            // belongs to compose mode.
            RightText(mActivity.getResources().getString(R.string.fabu));
            tvContent.setEnabled(true);
            tvContent.setFocusable(true);
            tvContent.setHint(getResources().getString(R.string.tongzhineirong));
        }

    }


    /**
     * 通知单详情接口
     */

    private void getNoticeDetail() {

        // Request code 1025 ties this call to the detail case in getSuccess.
        HttpParams params = new HttpParams();
        params.put("id", noticeBean.getId());
        showDailog();
        postResponse(ApiContent.getApiContent().INFORM_DETAIL(), params, 1025);
    }

    @Override
    protected void getSuccess(String s, int what) {
        // The dialog is dismissed before parsing, so it closes whether the server reports success
        // or an error.
        cancelLoadingDialog();
        JSONObject object = JSONObject.parseObject(s);
        int code = object.getIntValue("code");
        switch (what) {

            case 1025:
                if (1 == code) {
                    // Replaces the id-only bean with the full record found under data.info.
                    noticeBean = JSONObject.parseObject(object.getJSONObject("data").getString("info"), NoticeBean.class);

                    tvContent.setText(noticeBean.getContent());
                    tvTime.setText(noticeBean.getCreate_time());

                } else {
                    showToast(object.getString("msg"));
                }

                break;
            case 1026:
                // The server message is shown for both outcomes; only code 1 returns the result
                // and closes the screen.
                showToast(object.getString("msg"));
                if (1 == code) {
                    setResult(RESULT_CODE);
                    finish();
                }
                break;
        }
    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

    @Override
    protected void LeftClick() {
        super.LeftClick();

        finish();
    }

    @Override
    public void RightClick(View v) {
        showDailog();
        HttpParams params = new HttpParams();
        // The text is sent exactly as typed, including an empty string; nothing is checked locally
        // first.
        params.put("content", tvContent.getText().toString());

        postResponse(ApiContent.getApiContent().INFORM_ADD(), params, 1026);

    }

}
