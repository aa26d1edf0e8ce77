/*
 * Edits one day's construction diary: weather choice, a free-text description, and a list of
 * appended messages. The day comes from the ObjectBean time string; chaXunRiJi splits it into
 * year, month and day for the detail query. The 1025 response fills the radio buttons, the
 * description and the message list. baoCunRiJi either saves the whole entry, sending DIARY_ADD and
 * finishing on success, or posts one message, sending DIARY_CONTENT and then re-querying. Both
 * forms send the current weather and description.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.RiZhiAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.DiaryBean;
import com.fenrebex.tunneltraffic.beans.ObjectBean;
import com.fenrebex.tunneltraffic.views.PromptPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SiGongRiJiActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private List<DiaryBean> list;
    private RiZhiAdapter adapter;
    /**
     * 0 means no weather chosen, which blocks saving; the radio listener sets 1 to 3.
     */
    private int weather = 0;
    private RadioGroup radioGroup;
    private EditText etRemark, etInput;
    private TextView tvDate;
    private ObjectBean wenJianBean;

    @Override
    public int bindLayout() {
        // Pan mode moves the window so the focused input stays visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_sigongriji;
    }

    @Override
    public void initView(View view) {
        wenJianBean = (ObjectBean) getIntent().getExtras().get(textContent.OBJECT_DATE);
        toolBar(0, wenJianBean.getName(), -1);
        RightText(mActivity.getResources().getString(R.string.baocun));
        recyclerView = findViewById(R.id.list_recycle);
        manager = new LinearLayoutManager(mActivity);
        // Stacking from the end keeps the list anchored at the bottom, with the newest message
        // nearest the input.
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        radioGroup = findViewById(R.id.radio_group);
        etRemark = findViewById(R.id.et_remark);
        tvDate = findViewById(R.id.tv_date);
        etInput = findViewById(R.id.et_input);
        tvDate.setText(wenJianBean.getTime());
        // The listener is registered before btn_rab1 is checked, so that initial check already
        // sets weather to 1; reversing the order would leave weather at 0.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_rab1:
                        weather = 1;
                        break;
                    case R.id.btn_rab2:
                        weather = 2;
                        break;
                    case R.id.btn_rab3:
                        weather = 3;
                        break;
                }
            }
        });
        ((RadioButton) findViewById(R.id.btn_rab1)).setChecked(true);

    }

    @Override
    public void doBusiness(Context mContext) {
        list = new ArrayList<>();
        adapter = new RiZhiAdapter(R.layout.item_list_rizi, list);
        recyclerView.setAdapter(adapter);
        showDailog();
        chaXunRiJi();
    }

    /**
     * 查询日记
     */
    private void chaXunRiJi() {
        HttpParams params = new HttpParams();
        // A time such as "year - 3 - 5" splits on "-" into parts with spaces around them, so each
        // part is trimmed before sending.
        String[] time = wenJianBean.getTime().split("-");
        params.put("year", time[0].trim());
        params.put("month", time[1].trim());
        params.put("day", time[2].trim());
        postResponse(ApiContent.getApiContent().DIARY_DETAIL(), params, 1025);
    }

    /**
     * 保存日记
     */
    private void baoCunRiJi(String message) {
        if (weather == 0) {
            showToast(mActivity.getResources().getString(R.string.xuanzhetianqi));
            return;
        }
        HttpParams params = new HttpParams();
        params.put("weather", weather);
        // Removing every space turns "year - 3 - 5" into "year-3-5" for the save endpoints.
        String time = wenJianBean.getTime().trim();
        time = time.replace(" ", "");
        params.put("time", time);
        params.put("desc", etRemark.getText().toString());
        // A null message means a full save (request 1026). Any other value posts that text as a
        // new message (request 1027).
        if (message != null) {
            params.put("content", message);
            showDailog(mActivity.getResources().getString(R.string.fasongzhong));
            postResponse(ApiContent.getApiContent().DIARY_CONTENT(), params, 1027);
        } else {
            showDailog(mActivity.getResources().getString(R.string.rizhibaocunzhong));
            postResponse(ApiContent.getApiContent().DIARY_ADD(), params, 1026);
        }
    }


    @Override
    protected void getSuccess(String s, int what) {
        JSONObject object = JSONObject.parseObject(s);
       // For 1026 a successful save shows the msg here; a failed one shows it below like any failure.
       if (what == 1026 && object.getIntValue("code") == 1){
           showToast(object.getString("msg"));
       }
        int code = object.getIntValue("code");
        if (code != 1) {
            showToast(object.getString("msg"));
            cancelLoadingDialog();
        } else {
            switch (what) {
                case 1025:
                    cancelLoadingDialog();
                    // The saved weather is applied by checking a radio button, which through the
                    // listener also updates the weather field; values outside 1 to 3 leave the
                    // current choice.
                    JSONObject info = object.getJSONObject("data").getJSONObject("info");
                    //天气情况
                    switch (info.getIntValue("weather")) {
                        case 1:
                            ((RadioButton) findViewById(R.id.btn_rab1)).setChecked(true);
                            break;
                        case 2:
                            ((RadioButton) findViewById(R.id.btn_rab2)).setChecked(true);
                            break;
                        case 3:
                            ((RadioButton) findViewById(R.id.btn_rab3)).setChecked(true);
                            break;
                    }
                    //描述
                    etRemark.setText(info.getString("desc"));
                    list.clear();
                    list.addAll(JSONArray.parseArray(info.getString("lists"), DiaryBean.class));
                    adapter.notifyDataSetChanged();
                    // Scrolls to the last entry, the newest message.
                    recyclerView.scrollToPosition(list.size() - 1);
                    break;
                case 1026:
                    finish();
                    break;
                case 1027:
                    // The loading dialog stays open here and is closed when the reload's 1025
                    // response arrives.
                    chaXunRiJi();
                    break;
            }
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
        finish();
    }

    @Override
    public void RightClick(View v) {
        // Passing null selects the full save path in baoCunRiJi.
        baoCunRiJi(null);
    }


    //发送文字消息
    public void faSongLiuYan(View view) {
        String liuYan = etInput.getText().toString().trim();
        // The input is cleared before validation, so empty or whitespace-only text is discarded as
        // well as rejected.
        etInput.setText("");
        if (liuYan == null || "".equals(liuYan)) {
            showToast(mActivity.getResources().getString(R.string.xiaoxiweikong));
        } else {
            baoCunRiJi(liuYan);
        }
    }

    //显示发送消息弹窗
    public void showPop(View view) {
        PromptPopupWindow.CommonInformationBuilder builder = new PromptPopupWindow.CommonInformationBuilder(mActivity);
        builder.setOnSendMessage(new PromptPopupWindow.CommonInformationBuilder.OnSendMessage() {
            @Override
            public void sendMessage(String msg) {
                baoCunRiJi(msg);
            }
        });
        // The popup is anchored to the bottom of the window through the input field's view; text
        // sent from it takes the message path of baoCunRiJi.
        builder.create().showAtLocation((View) findViewById(R.id.et_input), Gravity.BOTTOM, 0, 0);
    }
}
