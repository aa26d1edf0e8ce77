/*
 * Lists the uploaded images for one record, identified by the time, type and team name in the
 * ObjectBean extra. getDetail posts these values and refills imgList in place, so the adapter
 * built on that same list shows the new data. Deleting posts the image id and token, and a
 * successful delete calls getDetail again. Adding and editing open upload screens for a result,
 * and a result code of 101 triggers another reload.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.ShangChuanZiLiaoAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.ImageDataBean;
import com.fenrebex.tunneltraffic.beans.ObjectBean;
import com.fenrebex.tunneltraffic.views.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ShangChuanZiLiaoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<ImageDataBean> imgList;
    private ShangChuanZiLiaoAdapter adapter;
    private ObjectBean objectBean;
    /**
     * Request code shared by the add and edit screens, so onActivityResult can handle both the
     * same way.
     */
    private final int REQUEST_CODE = 110;

    @Override
    public int bindLayout() {
        return R.layout.activity_shangchuanziliao;
    }

    @Override
    public void initView(View view) {
        objectBean = getIntent().getExtras().getParcelable(textContent.OBJECT_DATE);
        toolBar(0, objectBean.getName(), -1);
        recyclerView = findViewById(R.id.list_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The divider takes a 15dp inset from resources and a thickness of 1.
        RecycleViewDivider divider = new RecycleViewDivider((int) getResources().getDimension(R.dimen.dp_15), 1);
        recyclerView.addItemDecoration(divider);
        imgList = new ArrayList<>();
        adapter = new ShangChuanZiLiaoAdapter(mActivity, imgList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShangChuanZiLiaoAdapter.OnItemClickListener() {
            @Override
            public void delete(ImageDataBean deleteBean) {
                deleteData(deleteBean);
            }

            @Override
            public void edit(ImageDataBean editBean) {
                // Copies the record's type onto the image before handing it to the edit screen,
                // since images from the list are not given this type here.
                editBean.setType(objectBean.getType());
                Bundle bundle = new Bundle();
                bundle.putParcelable(textContent.IMG_DATA, editBean);
                startActivityForResult(TuPianZiLiaoTianJiaActivity.class, bundle, REQUEST_CODE);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        showDailog();
        getDetail();
    }

    /**
     * The dialog is shown by the caller (doBusiness or the delete flow) and dismissed in
     * getSuccess, so a reload after a delete keeps the deletion dialog until the list returns.
     */
    private void getDetail() {
        HttpParams params = new HttpParams();
        params.put("time", objectBean.getTime());
        params.put("type", objectBean.getType());
        params.put("team_name", objectBean.getTeam_name());
        postResponse(ApiContent.getApiContent().SGIMG_DETAIL(), params, 1025);
    }

    private void deleteData(ImageDataBean bean) {
        HttpParams params = new HttpParams();
        params.put("id", bean.getId());
        params.put("token", MyApplication.tunnel_token);
        showDailog(getResources().getString(R.string.zhengzaishanchu));
        // Request code 100 routes the response to the delete branch of getSuccess.
        postResponse(ApiContent.getApiContent().SGIMG_DELETE(), params, 100);
    }

    @Override
    protected void getSuccess(String s, int what) {
        // Dismissed before parsing, so the dialog closes on both success and error codes.
        cancelLoadingDialog();
        JSONObject object;
        switch (what) {
            case 100:
                object = JSONObject.parseObject(s);
                int code = object.getIntValue("code");
                if (1 == code) {
                    getDetail();
                } else {
                    showToast(object.getString("msg"));
                }
                break;
            case 1025:
                object = JSONObject.parseObject(s);
                code = object.getIntValue("code");
                if (1 == code) {
                    JSONObject data = object.getJSONObject("data");
                    // Clears and refills the adapter's own list rather than replacing it, because
                    // the adapter keeps the reference it got in initView.
                    imgList.clear();
                    imgList.addAll(JSONArray.parseArray(data.getString("lists"), ImageDataBean.class));
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(object.getString("msg"));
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

    /**
     * Takes a View parameter so it matches a click-handler signature; the whole ObjectBean is
     * passed so the upload screen knows the record.
     */
    public void addItem(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(textContent.OBJECT_DATE, objectBean);
        startActivityForResult(TuPianShangChuanActivity.class, bundle, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 with this request code reloads; cancelled or other results leave
        // the list as it is.
        if (REQUEST_CODE == requestCode && resultCode == 101) {
            getDetail();
        }
    }
}
