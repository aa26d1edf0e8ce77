/*
 * Manages the photo set of one project-document record. It lists images already on the server,
 * lets the user pick more up to a total of 15, uploads them with a remark, and deletes single
 * uploaded images. doBusiness requests the record's details, and getSuccess routes each reply by
 * tag: 1025 for details, 1026 for upload and 1028 for delete. After details or a delete,
 * setChooseNumber resets the pending grid to the remaining capacity. The record id from the
 * details reply is sent with later uploads and deletes. positionItem carries the image chosen for
 * deletion from the grid listener, through the confirm dialog, to the delete reply.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.nanchen.compresshelper.CompressHelper;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.BitMapAdapter;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.ObjectBean;
import com.fenrebex.tunneltraffic.utils.BitMapUtil;
import com.fenrebex.tunneltraffic.views.PromptDialog;
import com.fenrebex.tunneltraffic.views.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 三控资料 - 项目文件
 */

public class XiangMuWenJianActivity extends BaseActivity {
    private RecyclerView rcyUploaded;
    private RecyclerView rcyNotUploaded;
    /**
     * Server paths of images already stored. The uploaded grid's adapter is built over this same
     * list, so the list is changed in place and the adapter is then notified.
     */
    private List<String> listBitMapUploaded;
    /**
     * Local file paths picked but not yet sent; shangChuanTuPian compresses and uploads each of
     * them.
     */
    private List<String> listBitMapNotUploaded;
    private BitMapAdapter adapterUploaded;
    private BitMapAdapter adapterNotUploaded;
    private BitMapUtil bitMapUtil;
    /**
     * This request code is checked in onRequestPermissionsResult. On a grant, the picker opens
     * with this request code.
     */
    private final int PERMISSIONS_REQUEST_STORAGE = 100;
    //传递过来的实体类
    private ObjectBean wenJianBean;
    private TextView tvUpLoad;
    private TextView tvHasUpLoad;
    private TextView tvHasNotUpLoad;
    /**
     * Record id from the details reply; it stays null when no record exists, so the first upload
     * leaves it out.
     */
    private String id;
    /**
     * Index in listBitMapUploaded, set by the delete listener and read by the confirm dialog and
     * again when the delete succeeds.
     */
    private int positionItem;
    private EditText etRemark;
    /**
     * Upload progress dialog, created on the first progress event of an upload and null when none
     * is showing.
     */
    private PromptDialog.ProgressBuilder builder;
    private Resources resources;

    @Override
    public int bindLayout() {
        return R.layout.activity_xiangmuwenjian;
    }

    @Override
    public void initView(View view) {
        wenJianBean = (ObjectBean) getIntent().getExtras().get(textContent.OBJECT_DATE);
        resources = mActivity.getResources();
        tvUpLoad = findViewById(R.id.tv_shangchuan);
        tvHasUpLoad = findViewById(R.id.tv_upload);
        tvHasNotUpLoad = findViewById(R.id.tv_not_upload);
        tvUpLoad.setText(mActivity.getResources().getString(R.string.querenxiugai));
        toolBar(0, wenJianBean.getName(), -1);
        //限制只可以设置为3的标识
        RecycleViewDivider decoration = new RecycleViewDivider((int) getResources().getDimension(R.dimen.dp_4), 3);

        rcyUploaded = findViewById(R.id.list_recycle1);
        //设置嵌套不滑动，否则滑动会被SrollView抢走
        rcyUploaded.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcyUploaded.addItemDecoration(decoration);
        rcyUploaded.setHasFixedSize(true);
        listBitMapUploaded = new ArrayList<>();
        adapterUploaded = new BitMapAdapter(mActivity, listBitMapUploaded, false);

        rcyUploaded.setAdapter(adapterUploaded);
        //设置监听
        adapterUploaded.setOnDeleteItemListener(new BitMapAdapter.OnDeleteItemListener() {
            @Override
            public void deleteItem(int position) {
                positionItem = position;
                //删除该项
                showNormalDialog();
            }
        });
        //未上传
        rcyNotUploaded = findViewById(R.id.list_recycle);
        //设置嵌套不滑动，否则滑动会被SrollView抢走
        rcyNotUploaded.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcyNotUploaded.addItemDecoration(decoration);
        rcyNotUploaded.setHasFixedSize(true);
        etRemark = findViewById(R.id.et_remark);
    }

    @Override
    public void doBusiness(Context mContext) {
        rcyUploaded.setNestedScrollingEnabled(true);
        rcyUploaded.setNestedScrollingEnabled(true);
        listBitMapNotUploaded = new ArrayList<>();
        bitMapUtil = new BitMapUtil();
        showDailog();
        //先查看信息
        chaKanWenJianXiangQin();

    }

    /**
     * 设置选择个数事件
     *
     * @param num
     */
    private void setChooseNumber(int num) {
        // Called with the remaining capacity, e.g. 4 uploaded images give num 11. It clears any
        // pending picks and rebuilds the pending grid empty before setting the picker's limit.
        tvHasUpLoad.setText(resources.getString(R.string.yishangchuan) + listBitMapUploaded.size() + resources.getString(R.string.zhang));
        tvHasNotUpLoad.setText(resources.getString(R.string.keshangchuan) + num + resources.getString(R.string.zhang));
        listBitMapNotUploaded.clear();
        //重置该集合
        initNotImgUpload(listBitMapNotUploaded);
        //可以选择的数量
        bitMapUtil.setOnChooseSuccessListener(listBitMapNotUploaded, true, num, new BitMapUtil.OnChooseListener() {
            @Override
            public void onSuccess(List<String> photoList) {
                listBitMapNotUploaded = photoList;
                //手动刷新
                initNotImgUpload(photoList);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initNotImgUpload(List<String> photoList) {
        // A new adapter is created each time rather than notified, since onSuccess may hand over a
        // different list object.
        adapterNotUploaded = new BitMapAdapter(mActivity, photoList, true);

        rcyNotUploaded.setAdapter(adapterNotUploaded);
        //添加监听事件
        adapterNotUploaded.setOnAddItemListener(new BitMapAdapter.OnAddItemListener() {
            @Override
            public void addItem(View view) {
                //选择图片
                bitMapUtil.start(mActivity, PERMISSIONS_REQUEST_STORAGE);
            }
        });
    }

    /**
     * 获取详情
     */
    private void chaKanWenJianXiangQin() {
        HttpParams params = new HttpParams();
        // Spaces are stripped from the bean's time so that details and upload send the same key,
        // e.g. " a b " becomes "ab".
        String time = wenJianBean.getTime().trim().replace(" ", "");
        params.put("time", time, true);
        params.put("type", wenJianBean.getType(), true);
        postResponse(ApiContent.getApiContent().PRODOC_DETAIL(), params, 1025);

    }

    /**
     * 删除一张图片
     *
     * @param url
     */
    private void shanChuTuPian(String url) {
        HttpParams params = new HttpParams();
        params.put("id", id, true);
        params.put("img_path", url, true);
        showDailog();
        postResponse(ApiContent.getApiContent().PRODOC_DELIMG(), params, 1028);
    }

    /**
     * 上传
     */
    private void shangChuanTuPian() {
        HttpParams params = new HttpParams();
        String time = wenJianBean.getTime().trim().replace(" ", "");
        params.put("time", time, true);
        params.put("desc", etRemark.getText().toString().trim(), true);

        List<File> fileList = new ArrayList<>();
        // Each path is compressed before sending, and the compressed files keep the pick order.
        for (int i = 0; i < listBitMapNotUploaded.size(); i++) {
            File file = new File(listBitMapNotUploaded.get(i));
            //压缩
            file = CompressHelper.getDefault(getApplicationContext()).compressToFile(file);
            fileList.add(i, file);
        }
        params.putFileParams("pic[]", fileList);
        // id is sent only after a details reply has supplied one.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id, true);
        }
        params.put("type", wenJianBean.getType(), true);
        showDailog(resources.getString(R.string.zhengzaishangchuan));
        postResponse(ApiContent.getApiContent().PRODOC_ADD(), params, 1026);
    }

    @Override
    protected void getSuccess(String str, int what) {
        JSONObject jsonObject = JSONObject.parseObject(str);
        int code = jsonObject.getIntValue("code");
        // The server msg is shown as a toast for every reply, whatever the code or tag.
        showToast(jsonObject.getString("msg"));


        if (1 == code) {
            switch (what) {
                case 1025:
                    cancelLoadingDialog();
                    // A successful details reply stores the record id and remark before the image
                    // list is rebuilt.
                    JSONObject info = jsonObject.getJSONObject("data").getJSONObject("info");
                    id = info.getString("id");
                    etRemark.setText(info.getString("desc"));
                    //先清空
                    listBitMapUploaded.clear();
                    // info.imgs is read as a string and parsed as a JSON array of image paths,
                    // e.g. 6 paths leave 15 - 6 = 9 selectable.
                    List<String> imgs = JSONArray.parseArray(info.getString("imgs"), String.class);
                    //显示所有了的图片视图
                    listBitMapUploaded.addAll(imgs);
                    //刷新
                    adapterUploaded.notifyDataSetChanged();
                    //重新设置最大选择值
                    setChooseNumber(15 - listBitMapUploaded.size());
                    break;
                // After an upload the details are fetched again, which refreshes the uploaded grid
                // and clears the pending picks.
                case 1026:
                    //成功后重新加载详情
                    chaKanWenJianXiangQin();
                    break;
                case 1028:
                    showToast(jsonObject.getString("msg"));
                    // Removes the image by the stored index, so the list must still match the one
                    // shown when the delete was confirmed.
                    listBitMapUploaded.remove(positionItem);
                    adapterUploaded.notifyDataSetChanged();
                    setChooseNumber(15 - listBitMapUploaded.size());
                    break;
            }
        } else {
            //无记录时可选择全部数量
            if (what == 1025 && code == 0) {
                //只有查看详情的时候显示
                tvUpLoad.setText(mActivity.getResources().getString(R.string.querenshangchuan));
                // Example: with no record yet all 15 slots are open and id is null, so the first
                // upload goes out without an id.
                setChooseNumber(15);
            }
            // The loading dialog is closed for every failed reply, not only for details.
            cancelLoadingDialog();
        }
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void initEvent(View view) {

    }

    @Override
    protected void LeftClick() {
        super.LeftClick();
        finish();
    }


    /**
     * 上传
     *
     * @param view
     */
    public void shangChuan(View view) {
        shangChuanTuPian();
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions,
                                           final @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_STORAGE) {
            // Only the first grant result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bitMapUtil.start(mActivity, PERMISSIONS_REQUEST_STORAGE);
            } else {
                showToast(mActivity.getResources().getString(R.string.shouquanshibai));
            }
        }
    }

    /**
     * The confirm button reads positionItem when it is pressed, not when the dialog is shown.
     */
    private void showNormalDialog() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mActivity);
        normalDialog.setIcon(R.mipmap.zhaop);
        normalDialog.setTitle(resources.getString(R.string.shangchuantupian));
        normalDialog.setMessage(resources.getString(R.string.shanchutishi));
        normalDialog.setPositiveButton(resources.getString(R.string.queding),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shanChuTuPian(listBitMapUploaded.get(positionItem));
                    }
                });
        normalDialog.setNegativeButton(resources.getString(R.string.quxiao),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    protected void getupProgress(int what, long currentSize, long totalSize, float progress, long networkSpeed) {
        if (1026 == what) {//只有上传图片的时候加载进度条
            if (builder == null) {
                builder = new PromptDialog.ProgressBuilder(mActivity);
                builder.create().show();
            }
            //乘以100 否则只有 0 和1
            float jindu = progress * 100;
            // progress is a fraction, e.g. 0.42 gives 42.
            builder.setProgress((int) jindu);
            //啥时关掉
            if(100 == jindu){
                builder.dismiss();
                // the next upload makes a new dialog
                builder = null;
            }
        }
    }
}
