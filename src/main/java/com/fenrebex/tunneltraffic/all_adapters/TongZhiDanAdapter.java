/*
 * Lists notices, showing the creation time of each, and can mark rows with a red indicator.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.NoticeBean;

import java.util.List;

public class TongZhiDanAdapter extends BaseQuickAdapter<NoticeBean,BaseViewHolder> {

    /**
     * Set only through the four-argument constructor; the other constructors leave it false.
     */
    private   boolean isShow=false;

    public TongZhiDanAdapter(int layoutResId) {
        super(layoutResId);
    }

    public TongZhiDanAdapter(int layoutResId, @Nullable List<NoticeBean> data) {
        super(layoutResId, data);
    }

    public TongZhiDanAdapter(@Nullable List<NoticeBean> data) {
        super(data);
    }

    public TongZhiDanAdapter(int layoutResId, @Nullable List<NoticeBean> data,boolean isShow) {
        this(layoutResId,data);
        this.isShow=isShow;
    }



    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        if(isShow){
            // When isShow is true, the red view is made visible on every row; when it is false,
            // this code leaves the view's visibility as the layout or a recycled row set it.
            helper.getView(R.id.tv_red).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_time,item.getCreate_time());
    }
}
