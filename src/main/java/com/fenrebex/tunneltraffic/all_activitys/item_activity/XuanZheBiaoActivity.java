/*
 * Lists the server files for one report category and one month, and opens a tapped file in
 * WPSActivity. initView reads the PicAndFigures passed in the intent and binds the views.
 * doBusiness must run after it, since it uses the RecyclerView and Resources that initView stores.
 * doBusiness maps the extra's anotherName to a numeric type, defaults the month to today, then
 * calls huoQuBiao. huoQuBiao clears the shared list and posts time and type with request code
 * 1025. getSuccess refills the list from the response. Picking a new year and month in riQiXuanZe
 * repeats the same request.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.ExcelAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.ExcelBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;
import com.fenrebex.tunneltraffic.views.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XuanZheBiaoActivity extends BaseActivity {
    private TextView tvChooseDate;
    private RecyclerView recyclerView;
    private List<ExcelBean> list;
    private ExcelAdapter adapter;
    private Resources resources;
    /**
     * Stays 0 when anotherName matches none of the six string resources checked in doBusiness, and
     * is then sent as the type.
     */
    private int type = 0;
    /**
     * month is 1-based, unlike Calendar.MONTH, because both writers add 1 before storing it.
     */
    private int year,month;
    private PicAndFigures figures;
    @Override
    public int bindLayout() {
        return R.layout.activity_xunzhebiao;
    }

    @Override
    public void initView(View view) {
        // Needs a PicAndFigures extra under TITLE_DATA; its name becomes the toolbar title and is
        // later copied onto each opened file.
        figures = (PicAndFigures) getIntent().getExtras().get(textContent.TITLE_DATA);
        toolBar(0,figures.getName(),-1);
        tvChooseDate = findViewById(R.id.tv_choose_date);
        recyclerView = findViewById(R.id.list_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        resources = getResources();
    }

    @Override
    public void doBusiness(Context mContext) {
        // The adapter keeps this same list instance, so later loads clear and refill it in place
        // and then call notifyDataSetChanged, rather than assigning a new list.
        list = new ArrayList<>();
        adapter = new ExcelAdapter(R.layout.item_list_xuanzhebiao,list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stamps the category name onto the tapped bean before it is parcelled, so
                // WPSActivity receives it along with desc and url.
                list.get(position).setName(figures.getName());
                Intent intent = new Intent(mActivity, WPSActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(textContent.EXCEL_DATA, list.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the third month reads 2 and becomes 3 here.
        month = calendar.get(Calendar.MONTH)+1;
        tvChooseDate.setText(year+" 一 "+month+" ▼");
        // Each branch compares a string resource with anotherName and not the other way round, so
        // a null anotherName falls through and leaves type at 0.
        if (resources.getString(R.string.hetongwaijijiaobiao).equals(figures.getAnotherName())){
            type = 2;
        }else if (resources.getString(R.string.yuejiliangdan).equals(figures.getAnotherName())){
            type = 3;
        }else if (resources.getString(R.string.celiangjilu).equals(figures.getAnotherName())){
            type = 4;
        }else if (resources.getString(R.string.jiagongcailiaoqingdan).equals(figures.getAnotherName())){
            type = 5;
        }else if (resources.getString(R.string.biangengtaizhang).equals(figures.getAnotherName())){
            type = 1;
        }else if (resources.getString(R.string.paibanbiao).equals(figures.getAnotherName())){
            type = 6;
        }
        huoQuBiao();
    }

    private void huoQuBiao() {
        HttpParams httpParams = new HttpParams();
        // Sent unpadded, so the third month goes out as year followed by "-3".
        httpParams.put("time",year+"-"+month);
        httpParams.put("type",type);
        showDailog();
        // Clearing before the request means a failed response, which adds nothing, leaves the list
        // empty once it is refreshed.
        list.clear();
        postResponse(ApiContent.getApiContent().FILE_INDEX(),httpParams,1025);
    }

    @Override
    protected void getSuccess(String responese, int what) {
        cancelLoadingDialog();
        JSONObject jsonObject = JSONObject.parseObject(responese);
        // Any code other than 1 is a failure; the server's msg is shown in the no-data view
        // instead of rows.
        if (jsonObject.getIntValue("code") != 1){
            // huoQuBiao has cleared the list
            adapter.notifyDataSetChanged();
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_no_data)).setText(jsonObject.getString("msg"));
        }else {
            switch (what){
                case 1025:
                    // Only desc and url are read from each entry; name is filled in later, on tap.
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("lists");
                    if (array.size()>0){
                        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        for (int i=0;i<array.size();i++){
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            ExcelBean bean = new ExcelBean();
                            bean.setDesc(jsonObject1.getString("desc"));
                            bean.setUrl(jsonObject1.getString("url"));
                            list.add(bean);
                        }
                    }else {
                        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {
        tvChooseDate.setOnClickListener(this);
    }

    /**
     * Overridden directly, so the click that initEvent registers with this lands here and not in
     * widgetClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //日期选择
            case R.id.tv_choose_date:
                riQiXuanZe();
                break;
        }
    }

    /**
     * 日期选择
     */
    private void riQiXuanZe() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Calendar date, View v) {//选中事件回调
                // Converts the picked date to the same 1-based month used in doBusiness before
                // reloading.
                year = date.get(Calendar.YEAR);
                month = date.get(Calendar.MONTH)+1;
                tvChooseDate.setText(year+" 一 "+month+" ▼");
                huoQuBiao();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setOutSideCancelable(false)// 点软件以外的区域是否消失
                .isCyclic(true)// 是否循环滚动
                .setTitleColor(Color.TRANSPARENT)// 标题文字颜色
                .setSubmitColor(Color.WHITE)// 确定按钮文字颜色
                .setCancelColor(Color.WHITE)// 取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)// 标题背景颜色
                .setBgColor(Color.WHITE)// 滚轮背景颜色
                .setLabel("", "", null, null, null, null) // 年月不带label文字
                .isCenterLabel(false)// 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)
                .build();
        pvTime.show();
    }

}
