/*
 * Shows a month calendar for one document category and opens the matching record screen for a
 * tapped day. The category arrives as a PicAndFigures extra; chaXunWenJian maps its alternate name
 * to a numeric type in objectBean and posts the year and month to the diary or document date
 * endpoint. getSuccess hands the returned integer list to calendarView.updateDay. Tapping a day
 * fills objectBean and forwards it as a parcelable, unless the day lies after today. The
 * year-month picker changes year and month and reruns the query.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.DateBean;
import com.fenrebex.tunneltraffic.beans.ObjectBean;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;
import com.fenrebex.tunneltraffic.views.CalendarView;
import com.fenrebex.tunneltraffic.views.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;

public class RiQiXuanZeActivity extends BaseActivity {

    /**
     * Month of the calendar page, 1-based (Calendar.MONTH + 1). doBusiness sets both fields to
     * today and the picker replaces them; every date query sends both.
     */
    private int year, month;
    /**
     * Shared across the listener and the query code: chaXunWenJian writes the type, a day tap
     * writes the name, time and edit flag, and startActivity reads the type to choose the target
     * screen.
     */
    private ObjectBean objectBean;
    private CalendarView calendarView;
    private PicAndFigures figures;
    private Resources r;

    @Override
    public int bindLayout() {
        return R.layout.activity_rqxz;
    }

    @Override
    public void initView(View view) {
        figures = (PicAndFigures) getIntent().getExtras().get(textContent.TITLE_DATA);
        objectBean = new ObjectBean();
        toolBar(0, figures.getName(), -1);
        calendarView = findViewById(R.id.calendar);
        calendarView.setOnClickItemListener(new CalendarView.OnClickItemListener() {
            @Override
            public void onItemListener(DateBean bean) {
                boolean isJumpToText = true;
                objectBean.setAnotherName(figures.getAnotherName());
                objectBean.setName(figures.getName());
                // Built with spaced hyphens, e.g. year, 3 and 5 give "year - 3 - 5";
                // SiGongRiJiActivity splits on "-" and trims or strips these spaces.
                objectBean.setTime(bean.getYear() + " - " + bean.getMonth() + " - " + bean.getDay());
                objectBean.setEdit(bean.isEdit());
                //将当前时间与选择日期比较，未来的日期不能记录
                Calendar calendar = Calendar.getInstance();
                //判断实际的年与选中的年
                if (calendar.get(Calendar.YEAR) != bean.getYear()) {
                    if (calendar.get(Calendar.YEAR) <= bean.getYear()) {
                        isJumpToText = false;
                    }
                } else {
                    //判断实际的月与选中的月
                    if (calendar.get(Calendar.MONTH) + 1 != bean.getMonth()) {
                        if (calendar.get(Calendar.MONTH) + 1 <= bean.getMonth()) {
                            isJumpToText = false;
                        }
                    } else {
                        //判断实际的日与选中的日
                        if (calendar.get(Calendar.DAY_OF_MONTH) + 1 <= bean.getDay()) {
                            isJumpToText = false;
                        }
                    }
                }
                if (isJumpToText) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(textContent.OBJECT_DATE, objectBean);
                    startActivity(bundle);
                } else {
                    showToast(getName(R.string.bunnegjiluweilaishijian));
                }
            }

            @Override
            public void onYearListener() {
                // Opens the year-and-month picker; its callback reloads the calendar.
                riQiXuanZe();
            }
        });
        r = getResources();
    }

    @Override
    public void doBusiness(Context mContext) {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so marks reflect records added in the screens
        // opened from here.
        chaXunWenJian();
    }

    /**
     * 查询文件
     */
    private void chaXunWenJian() {
        String titleName = figures.getAnotherName();
        // The diary title skips the type mapping entirely. Other recognised titles get types 1 to
        // 6. Unknown titles get -1 and a toast, yet they are still queried.
        if (titleName.equals(getName(R.string.sigongriji))) {
            chaXunRiJi();
        } else {
            if (titleName.equals(getName(R.string.xiangmuwenjian))) {
                objectBean.setType(1);
            } else if (titleName.equals(getName(R.string.xiangmuhetong))) {
                objectBean.setType(2);
            } else if (titleName.equals(getName(R.string.baoxiaopingzhengluru))) {
                objectBean.setType(3);
            } else if (titleName.equals(getName(R.string.meiribaoxiao))) {
                objectBean.setType(4);
            } else if (titleName.equals(getName(R.string.celiangjilu))) {
                objectBean.setType(5);
            } else if (titleName.equals(getString(R.string.meizhouhuiyi))) {
                objectBean.setType(6);
            }else{
                objectBean.setType(-1);
                showToast(getString(R.string.kaifazhong));
            }
            chaXunRiQi(objectBean.getType());
        }
    }

    private void startActivity(Bundle bundle) {
        // Type 0 opens the diary screen and types 1 to 6 share the document screen. Any other
        // type, including -1, only shows a toast.
        switch (objectBean.getType()) {
            case 0:
                startActivity(SiGongRiJiActivity.class, bundle);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                startActivity(XiangMuWenJianActivity.class, bundle);
                break;
            default:
                showToast(getString(R.string.kaifazhong));
                break;
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

    /**
     * 查询日记
     */
    private void chaXunRiJi() {
        HttpParams params = new HttpParams();
        params.put("year", year);
        params.put("month", month);
        showDailog();
        // Shares request code 1025 with the document query, so getSuccess treats both responses
        // the same way.
        postResponse(ApiContent.getApiContent().DIARY_DATE(), params, 1025);
    }

    /**
     * 查询文件
     */
    private void chaXunRiQi(int type) {
        HttpParams params = new HttpParams();
        params.put("year", year);
        params.put("month", month);
        params.put("tunnel_id", MyApplication.tunnel_id);
        params.put("type", type);
        showDailog();
        // The shared year and month fields and the global tunnel_id scope the query to the shown
        // month.
        postResponse(ApiContent.getApiContent().PRODOC_DATE(), params, 1025);
    }

    @Override
    protected void getSuccess(String s, int what) {
        cancelLoadingDialog();
        JSONObject object = JSONObject.parseObject(s);
        int code = object.getIntValue("code");
        if (code != 1) {
            showToast(object.getString("msg"));
        } else {
            switch (what) {
                case 1025:
                    JSONObject data = object.getJSONObject("data");
                    ArrayList<Integer> list = new ArrayList<>();
                    // data.lists is read as a JSON array of integers and handed to the calendar
                    // for the current year and month.
                    list.addAll(JSONArray.parseArray(data.getString("lists"), Integer.class));
                    calendarView.updateDay(year, month, list);
                    break;
            }
        }
    }


    private void riQiXuanZe() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Calendar date, View v) {//选中事件回调
                year = date.get(Calendar.YEAR);
                month = date.get(Calendar.MONTH) + 1;
                // Passing null first redraws the newly chosen month before the query response
                // arrives with its list.
                calendarView.updateDay(year, month, null);
                chaXunWenJian();

            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                .setOutSideCancelable(false)
                .isCyclic(true)// 是否循环滚动
                .setTitleColor(Color.TRANSPARENT)// 标题文字颜色
                .setSubmitColor(Color.WHITE)// 确定按钮文字颜色
                .setCancelColor(Color.WHITE)// 取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)// 标题背景颜色
                .setBgColor(Color.WHITE)// 滚轮背景颜色
                .setLabel("", "", null, null, null, null) // 设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(false) // 是否只显示中间的label   isCenterLabel
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    //获取不同语言下不同的字符串
    private String getName(int id) {
        // Resolves a string resource in the current locale so titles can be compared against
        // localized names.
        return getResources().getString(id);
    }
}
