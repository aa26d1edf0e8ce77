/*
 * Shows a server-built table for one report category in a web view, filtered by a date the user
 * picks and an optional team name. initView reads the category bean and team name from the intent
 * and ties the web view's progress to the progress bar. doBusiness sets year, month and day to
 * today; init then maps the category's alternate name to a numeric type, and huoQuBiao posts it.
 * getSuccess turns the returned relative path into a full address and loads it, or shows the
 * no-data text. Picking a new date runs the same request again, and getType() decides throughout
 * whether dates carry a day.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;
import com.fenrebex.tunneltraffic.views.TimePickerView;
import com.fenrebex.tunneltraffic.views.X5WebView;

import java.util.Calendar;

/**
 * 栏目 - 表格 的各种分类
 */

public class WPSBiaoActivity extends BaseActivity {

    private X5WebView webView;
    private String team_name;
    private PicAndFigures figures;
    private TextView tvChooseDate;
    private ProgressBar progressBar;//进度条
    /**
     * Stays 0 when no name in init matches, and 0 still counts as month-only in getType().
     */
    private int type = 0;//类型   //传递给后台服务的参数

    /**
     * The selected date is shared by the label, the picker callback and the request; month holds 1
     * to 12 once set from a Calendar.
     */
    private int year;
    private int month;
    private int day;
    private Resources resources;


    @Override
    public int bindLayout() {
        return R.layout.activity_wps_biao;
    }

    @Override
    public void initView(View view) {
        //前面已经传过队伍名字
        team_name = getIntent().getExtras().getString(textContent.TEAM_NAME);
        //转换形式的时候存进去的名字
        figures = (PicAndFigures) getIntent().getExtras().get(textContent.TITLE_DATA);
        toolBar(0, figures.getName(), -1);
        progressBar = findViewById(R.id.progress);
        tvChooseDate = findViewById(R.id.tv_choose_date);
        webView = findViewById(R.id.web_view);
        resources = getResources();
        // The bar is hidden when a page finishes, so getSuccess shows it and sets it to zero again
        // before every load.
        webView.setOnProgressListener(new X5WebView.OnProgressListener() {
            @Override
            public void progress(int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void finished() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Must run after year, month and day are set, because it writes the date label. It must also
     * run before huoQuBiao, whose request sends type and formats time by it. Branches are tested
     * in order, and the first match sets type.
     */
    private void init() {
        String anotherName = figures.getAnotherName();
        /**
         * 这里主要是处理类型的，
         */
        if (resources.getString(R.string.shenchanbaobiao).equals(anotherName)) {
            type = 1;
        } else if (resources.getString(R.string.jigongbiao).equals(anotherName)) {
            type = 2;
        } else if (resources.getString(R.string.banzujijiadan).equals(anotherName)) {
            type = 3;
        } else if (resources.getString(R.string.yuecailiaojihuabiao).equals(anotherName)) {
            type = 4;
        } else if (resources.getString(R.string.kaileicailiaotongjibiao).equals(anotherName)) {
            type = 5;
        } else if (resources.getString(R.string.yuecailiaotongjibiao).equals(anotherName)) {
            type = 6;
        } else if (resources.getString(R.string.shenchanbaobiao).equals(anotherName)) {
            type = 1;
        } else if (resources.getString(R.string.anquanbujubaobiao).equals(anotherName)) {
            type = 8;
        } else if (resources.getString(R.string.feiyongbaoxiaomingxi).equals(anotherName)) {
            type = 9;
        } else if (resources.getString(R.string.renyuanguanli).equals(anotherName)) {
            type = 10;
            // Staff management and contacts hide the date bar, since huoQuBiao sends a fixed time
            // for them instead of the picked date.
            findViewById(R.id.frame_title).setVisibility(View.GONE);
        } else if (resources.getString(R.string.gongzhibiao).equals(anotherName)) {
            type = 11;
        } else if (resources.getString(R.string.zengzhisuiguanlibiao).equals(anotherName)) {
            type = 12;
        } else if (resources.getString(R.string.xiangmubuxianjingbiao).equals(anotherName)) {
            type = 13;
        } else if (resources.getString(R.string.waiqiankuanbiao).equals(anotherName)) {
            type = 14;
        } else if (resources.getString(R.string.caiwubaobiao).equals(anotherName)) {
            type = 15;
        } else if (resources.getString(R.string.qimoxianjingkuan).equals(anotherName)) {
            type = 16;
        } else if (resources.getString(R.string.caigoutaizhang).equals(anotherName)) {
            type = 17;
        } else if (resources.getString(R.string.rukudan).equals(anotherName)) {
            type = 18;
        } else if (resources.getString(R.string.chukudan).equals(anotherName)) {
            type = 19;
        } else if (resources.getString(R.string.chaiyoubaobiao).equals(anotherName)) {
            type = 20;
        } else if (resources.getString(R.string.dianfeibaobiao).equals(anotherName)) {
            type = 21;
        } else if (resources.getString(R.string.gangcaibaobiao).equals(anotherName)) {
            type = 22;
        } else if (resources.getString(R.string.fangshuicailiaobaobiao).equals(anotherName)) {
            type = 23;
        } else if (resources.getString(R.string.hunlitubaobiao).equals(anotherName)) {
            type = 24;
        } else if (resources.getString(R.string.suningjibaobiao).equals(anotherName)) {
            type = 25;
        } else if (resources.getString(R.string.huogongpingbaobiao).equals(anotherName)) {
            type = 26;
        } else if (resources.getString(R.string.ersanxiangcailiaobaobiao).equals(anotherName)) {
            type = 27;
        } else if (resources.getString(R.string.zhouzhuancailiaobaobiao).equals(anotherName)) {
            type = 28;
        }else if(getString(R.string.tongxunlu).equals(anotherName)){
            type = 29;
            findViewById(R.id.frame_title).setVisibility(View.GONE);
        }
        // Example: with type 5 the label shows year and month only; with type 20 it also shows the
        // day.
        if (getType()) {
            tvChooseDate.setText(year + " 一 " + month + " ▼");
        } else {
            tvChooseDate.setText(year + " 一 " + month + " 一 " + day + " ▼");
        }
    }

    /**
     * 判断是否只选择月还是年加日
     *
     * @return
     */
    private boolean getType() {
        // True means month-only: types 0 to 16 send year-month, while 17 and above, including 29,
        // send year-month-day. Example: type 10 gives true and type 18 gives false.
        return type < 17;
    }

    /**
     * 获取表格
     */
    private void huoQuBiao() {
        // time is always sent. Staff management sends -1, contacts send an empty string, and other
        // categories send the picked date without zero padding, so a month of 3 goes out as -3,
        // not -03.
        HttpParams params = new HttpParams();


        //人员管理传-1，通讯录传空
        if (resources.getString(R.string.renyuanguanli).equals(figures.getAnotherName())) {
            params.put("time", -1 + "", true);
        } else if(resources.getString(R.string.tongxunlu).equals(figures.getAnotherName())){
            params.put("time", "" + "", true);
        }else {
            if (getType()) {     //获取是月还是日
                params.put("time", year + "-" + month, true);
            } else {
                params.put("time", year + "-" + month + "-" + day, true);
            }
        }
        // team_name is sent only when the previous screen supplied a non-empty one.
        if (!TextUtils.isEmpty(team_name)) {
            params.put("team_name", team_name, true);
        }

        params.put("type", type, true);
        showDailog();
        // 1025 is the tag that getSuccess switches on to route this reply.
        postResponse(ApiContent.getApiContent().TABLE_INDEX(), params, 1025);

    }

    @Override
    public void doBusiness(Context mContext) {
        /**
         * 获取日期为今天的日期
         */
        Calendar cal = Calendar.getInstance();//使用日历类
        year = cal.get(Calendar.YEAR);//得到年
        month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        day = cal.get(Calendar.DAY_OF_MONTH);//得到天
        init();
        huoQuBiao();
    }

    @Override
    protected void getSuccess(String str, int what) {
        // Only a code of 1 counts as success; any other code puts the server msg in the no-data
        // view in place of the table.
        JSONObject jsonObject = JSONObject.parseObject(str);
        int code = jsonObject.getIntValue("code");
        if (1 == code) {
            switch (what) {
                case 1025:
                    JSONObject table = jsonObject.getJSONObject("data");
                    String http = table.getString("url");
                    //判断是否有表格地址
                    if (TextUtils.isEmpty(http)) {//无数据显示空视图

                        webView.setVisibility(View.INVISIBLE);
                        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_no_data).setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        //拼接域名
                        http = ApiContent.getApiContent().IP_WORD + http.replace("\\", "/");
                        Log.v(TAG, http);

                        // Reset here because finished() hid the bar after the previous page.
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);

                        webView.loadUrl(http);
                    }
                    break;
            }
        } else {//不是1 时显示返回的提示信息
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tv_no_data)).setText(jsonObject.getString("msg"));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void initEvent(View view) {
        // Only the date label is wired here, and onClick sends it to the picker.
        tvChooseDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_date:
                riQiXuanZe();
                break;
        }
    }

    /**
     * 日期选择器
     */
    private void riQiXuanZe() {
        //时间选择器
        TimePickerView.Builder builder = new TimePickerView.Builder(this, //Context 上下文
                new TimePickerView.OnTimeSelectListener() {
                    // Overwrites the shared date fields, refreshes the label in the same format as
                    // init, then fetches the table for the new date.
                    @Override
                    public void onTimeSelect(Calendar calendar, View v) {
                        //选中事件回调
                        year = calendar.get(Calendar.YEAR);//得到年
                        month = calendar.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
                        day = calendar.get(Calendar.DAY_OF_MONTH);//得到天
                        if (getType()) {
                            tvChooseDate.setText(year + " 一 " + month + " ▼");
                        } else {
                            tvChooseDate.setText(year + " 一 " + month + " 一 " + day + " ▼");
                        }
                        huoQuBiao();
                    }
                }).setOutSideCancelable(false)

                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.TRANSPARENT)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDate(Calendar.getInstance())//默认选中当前时间
                .isDialog(false);
        // The same getType() test chooses the wheels, so a month-only category offers no day that
        // huoQuBiao would not send.
        if (getType()) {
            builder.setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("", "", null, null, null, null);
        } else {
            builder.setType(new boolean[]{true, true, true, false, false, false})// 显示年月日
                    .setLabel("", "", "", null, null, null);
        }
        builder.build().show();
    }
}
