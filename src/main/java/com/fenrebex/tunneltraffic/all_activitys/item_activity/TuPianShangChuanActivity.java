/*
 * Lets the user pick several photos and upload them in one request, together with the time, type
 * and team name supplied by the launching screen. doBusiness binds the adapter to imgList and
 * opens the picker straight away. Each successful pick rebuilds imgList from the returned paths
 * and refreshes the list. The upload button compresses every file and posts it under a numbered
 * key (request code 1026); on code 1 the screen returns RESULT_CODE and closes. When storage
 * permission is granted, the picker is started again.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.nanchen.compresshelper.CompressHelper;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.ShangChuanZiLiaoAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.ImageDataBean;
import com.fenrebex.tunneltraffic.beans.ObjectBean;
import com.fenrebex.tunneltraffic.utils.BitMapUtil;
import com.fenrebex.tunneltraffic.views.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传
 */

public class TuPianShangChuanActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private ShangChuanZiLiaoAdapter adapter;

    private BitMapUtil bitMapUtil;

    /**
     * Carries time, type and team_name from the caller; these are appended to the upload
     * unchanged.
     */
    private ObjectBean objectBean;

    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled in place;
     * notifyDataSetChanged is enough to redraw it.
     */
    private List<ImageDataBean> imgList;
    /**
     * The same code is passed to the picker and checked in onRequestPermissionsResult, so a
     * granted permission restarts the pick.
     */
    private final int PERMISSIONS_REQUEST_STORAGE = 100;//权限请求码
    private final int RESULT_CODE = 101;

    @Override
    public int bindLayout() {
        return R.layout.activity_tupianshangchuan;
    }

    @Override
    public void initView(View view) {
        toolBar(0, "图片上传", -1);
        RightText("确认上传");
        objectBean = getIntent().getExtras().getParcelable(textContent.OBJECT_DATE);

        imgList = new ArrayList<>();
        recyclerView = findViewById(R.id.list_recycle);

        recyclerView = findViewById(R.id.list_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider decoration = new RecycleViewDivider((int) getResources().getDimension(R.dimen.dp_15), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(decoration);

    }

    @Override
    public void doBusiness(Context mContext) {
        // Built here, after initView has created imgList, so the adapter and the picker callback
        // share one list.
        adapter = new ShangChuanZiLiaoAdapter(mActivity, imgList, true);
        recyclerView.setAdapter(adapter);
        // The picker opens as soon as the screen starts.
        initAddBitMap();
    }


    private void initAddBitMap() {
        bitMapUtil = new BitMapUtil();
        // The listener is registered before start is called, so the very first pick already
        // reports here.
        bitMapUtil.setOnChooseSuccessListener(new ArrayList<String>(), true, 30, new BitMapUtil.OnChooseListener() {
            @Override
            public void onSuccess(List<String> photoList) {

                // The list is rebuilt from photoList on every success, so it always mirrors the
                // latest callback rather than adding to older entries.
                imgList.clear();
                for (String url : photoList) {
                    ImageDataBean bean = new ImageDataBean();
                    bean.setPic(url);
                    imgList.add(bean);
                }
                adapter.notifyDataSetChanged();


            }

            @Override
            public void onCancel() {
                // Cancelling the first pick with nothing chosen closes the screen; cancelling a
                // later re-pick keeps the images already listed.
                if (imgList.size() == 0) {

                    finish();
                }
            }
        });
        bitMapUtil.start(mActivity, PERMISSIONS_REQUEST_STORAGE);
    }


    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initEvent(View v) {
    }

    /**
     * Public and taking a View, so it can serve as a click handler; it re-opens the picker with
     * the same listener.
     */
    public void tianJiaShuJu(View view) {
        bitMapUtil.start(mActivity, PERMISSIONS_REQUEST_STORAGE);
    }


    @Override
    public void RightClick(View v) {

        shanChuanTuPian();
    }

    /**
     * 照片上传
     */

    private void shanChuanTuPian() {

        // The dialog appears before the loop because every image is compressed here before the
        // request is sent.
        showDailog(mActivity.getResources().getString(R.string.shangchuangzhong));

        HttpParams params = new HttpParams();
        // Keys are 1-based: three images produce pic1, pic2 and pic3, each read from index i - 1.
        for (int i = 1; i < imgList.size() + 1; i++) {

            ImageDataBean bean = imgList.get(i - 1);
            // Each local file is compressed from its stored path before it is attached.
            params.put("pic" + i, CompressHelper.getDefault(getApplicationContext()).compressToFile(new File(imgList.get(i - 1).getPic())));
            // The image's description is put under the same key name as its file.
            params.put("pic" + i, bean.getDesc());

        }

        // The caller's time, type and team_name are added once, after all images.
        params.put("time", objectBean.getTime());
        params.put("type", objectBean.getType());
        params.put("team_name", objectBean.getTeam_name());
        postResponse(ApiContent.getApiContent().SGIMG_ADD(), params, 1026);
    }

    @Override
    protected void getSuccess(String s, int what) {

        cancelLoadingDialog();

        JSONObject object = JSONObject.parseObject(s);
        // Only code 1 counts as saved; any other code shows the server message and keeps the
        // screen open.
        if (1 == object.getIntValue("code")) {
            showToast(mActivity.getResources().getString(R.string.baocunchenggong));
            setResult(RESULT_CODE);
            finish();

        } else {

            showToast(object.getString("msg"));

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        // Only the storage request is handled, and only the first grant result is checked.
        if (requestCode == PERMISSIONS_REQUEST_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                bitMapUtil.start(mActivity, PERMISSIONS_REQUEST_STORAGE);


            } else {
                showToast(mActivity.getResources().getString(R.string.shouquanshibai));
            }
        }
    }

}
