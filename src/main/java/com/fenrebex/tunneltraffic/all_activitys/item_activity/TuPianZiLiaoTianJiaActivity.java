/*
 * Edits one image record: it shows the stored picture and its description, lets the user swap in
 * one new photo, and saves both. doBusiness loads the server image by prefixing IP_WORD and
 * registers the picker callback. Tapping the image starts the picker, or restarts it after storage
 * permission is granted. A picked local path replaces the bean's pic and is previewed. editData
 * posts id and desc (request code 1026), attaching a compressed file only when pic names an
 * existing local file; code 1 returns RESULT_CODE and closes.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.nanchen.compresshelper.CompressHelper;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.ImageDataBean;
import com.fenrebex.tunneltraffic.utils.BitMapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片资料添加
 */

public class TuPianZiLiaoTianJiaActivity extends BaseActivity {

    private ImageView img;
    private EditText edit;
    private BitMapUtil bitMapUtil;
    private ImageDataBean imageDataBean;
    private final int PERMISSIONS_REQUEST_STORAGE = 100;//权限请求码
    private final int RESULT_CODE = 101;//保存成功返回状态码

    @Override
    public int bindLayout() {
        // The bean is read here rather than in initView; doBusiness and editData both depend on
        // it.
        imageDataBean = getIntent().getExtras().getParcelable(textContent.IMG_DATA);
        return R.layout.activity_tupianziliaotianjia;
    }

    @Override
    public void initView(View view) {
        toolBar(0, "", -1);
        RightText(mActivity.getResources().getString(R.string.baocun));
        img = findViewById(R.id.img_name);
        edit = findViewById(R.id.et_edit);
        bitMapUtil = new BitMapUtil();
        // The activity itself is the listener, so taps on the image reach onClick below.
        img.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initEvent(View v) {
    }

    @Override
    public void RightClick(View v) {
        editData();
    }

    private void editData() {
        HttpParams params = new HttpParams();
        params.put("id", imageDataBean.getId());
        params.put("desc", edit.getText().toString());
        // pic is attached only when it names an existing file on the device. A server-relative
        // path that does not exist locally is left out, so an unchanged image is not re-sent.
        if (!TextUtils.isEmpty(imageDataBean.getPic())) {
            File imgFile = new File(imageDataBean.getPic());
            if (imgFile.exists()) {
                params.put("pic", CompressHelper.getDefault(getApplicationContext()).compressToFile(imgFile));
            }
        }
        showDailog(getResources().getString(R.string.baocunzhong));
        postResponse(ApiContent.getApiContent().SGIMG_EDIT(), params, 1026);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_name:
                bitMapUtil.start(mActivity, PERMISSIONS_REQUEST_STORAGE);
                break;
        }
    }

    @Override
    protected void getSuccess(String s, int what) {
        cancelLoadingDialog();
        JSONObject object = JSONObject.parseObject(s);
        if (1 == object.getIntValue("code")) {
            showToast(mActivity.getResources().getString(R.string.baocunchenggong));
            setResult(RESULT_CODE);
            finish();
        } else {
            showToast(object.getString("msg"));
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        if (!TextUtils.isEmpty(imageDataBean.getPic())) {
            // The stored path is appended to the IP_WORD prefix, and backslashes are turned into
            // slashes, so "a\b.jpg" becomes "a/b.jpg".
            String img_url = ApiContent.getApiContent().IP_WORD + imageDataBean.getPic();
            img_url=img_url.replace("\\","/");
            Glide.with(mActivity).load(img_url).asBitmap().into(img);
        }
        if (!TextUtils.isEmpty(imageDataBean.getDesc())) {
            edit.setText(imageDataBean.getDesc());
        }
        // The listener is only attached here; the picker itself starts from an image tap or a
        // granted permission.
        bitMapUtil.setOnChooseSuccessListener(new ArrayList<String>(), true, 1, new BitMapUtil.OnChooseListener() {
            @Override
            public void onSuccess(List<String> photoList) {
                // The first returned path replaces pic, and the list is then cleared.
                imageDataBean.setPic(photoList.get(0));
                photoList.clear();
                // The preview loads the picked local path directly, without the IP_WORD prefix
                // used for server images.
                Glide.with(mActivity).load(imageDataBean.getPic()).asBitmap().into(img);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request is handled; a grant restarts the picker and a denial shows a
        // toast.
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
