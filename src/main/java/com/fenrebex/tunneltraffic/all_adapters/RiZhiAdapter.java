package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.DiaryBean;

import java.util.List;

/**
 * 日志的adapter
 */

public class RiZhiAdapter extends BaseQuickAdapter<DiaryBean, BaseViewHolder> {
    public RiZhiAdapter(int layoutResId, @Nullable List<DiaryBean> data) {
        super(layoutResId, data);
    }

    public RiZhiAdapter(@Nullable List<DiaryBean> data) {
        super(data);
    }

    public RiZhiAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryBean item) {
        // Only entries of type 1 get their time and content written. For other types this adapter
        // clears both views, so a recycled row shows nothing of the entry it showed before.
        if (item.getType() == 1) {
            helper.setText(R.id.tv_create_time, item.getCreate_time());
            helper.setText(R.id.tv_content, item.getContent());
        } else {
            helper.setText(R.id.tv_create_time, "");
            helper.setText(R.id.tv_content, "");
        }
    }
}
