/*
 * Wraps the GalleryPick image picker. A caller first registers an OnChooseListener together with a
 * path list and selection limits, which builds the GalleryConfig, then calls start to open the
 * gallery once storage write permission is granted. The class is itself the picker's callback:
 * success and cancel go on to the listener, and the other events are only logged.
 * setOnChooseSuccessListener must run before start, because start hands over the stored config and
 * the callbacks use the listener without a check.
 */
package com.fenrebex.tunneltraffic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.fenrebex.tunneltraffic.R;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.List;

public class BitMapUtil implements IHandlerCallBack {
    private final String TAG = "BitMapUtil";
    private GalleryConfig galleryConfig;
    private OnChooseListener listener;

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: 开启");
    }

    @Override
    public void onSuccess(List<String> photoList) {
        // The picked paths go to the listener unchanged, so the listener must already be set by
        // setOnChooseSuccessListener.
        listener.onSuccess(photoList);
        Log.d(TAG, "onSuccess: 返回数据");
    }

    @Override
    public void onCancel() {
        listener.onCancel();
        Log.d(TAG, "onCancel: 取消");
    }

    @Override
    public void onFinish() {
        Log.e(TAG, "onFinish: 结束");
    }

    @Override
    public void onError() {
        Log.d(TAG, "onError: 出错");
    }



    private void init(List<String>list,boolean multiSelect,int multiSelectMax){
         // The selection limit is also used as maxSize, and cropping stays off even with the 1:1,
         // 500x500 settings; list is handed to the picker as its path list.
         galleryConfig=new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(this)
                 .provider("com.fenrebex.tunneltraffic.FileProvider").pathList(list)
                 .multiSelect(multiSelect)
                 .multiSelect(multiSelect, multiSelectMax)
                 .maxSize(multiSelectMax)
                .crop(false)
                .crop(false, 1, 1, 500, 500)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
    }

    public void setOnChooseSuccessListener(List<String>list,boolean multiSelect,int multiSelectMax,OnChooseListener listener){
        this.listener=listener;
        init(list, multiSelect, multiSelectMax);
    }

    public interface OnChooseListener{
        void onSuccess(List<String>list);
        void onCancel();
    }

    public void start(Activity mActivity,int requestCode) {
        // Without write permission the picker is not opened. The user gets either a rationale
        // toast or a permission request under requestCode, and the caller must call start again
        // after the grant.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.huoququanxian), Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }


        } else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(mActivity);
        }
    }
}
