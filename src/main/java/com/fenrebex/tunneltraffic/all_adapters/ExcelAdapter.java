/*
 * Binds each ExcelBean's description into the tv_content view of a row. The three constructors
 * pass their layout and list straight to BaseQuickAdapter, which inflates and recycles the rows.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.ExcelBean;

import java.util.List;

public class ExcelAdapter extends BaseQuickAdapter<ExcelBean, BaseViewHolder> {

    public ExcelAdapter(int layoutResId, @Nullable List<ExcelBean> data) {
        super(layoutResId, data);
    }

    public ExcelAdapter(@Nullable List<ExcelBean> data) {
        super(data);
    }

    public ExcelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExcelBean item) {
        helper.setText(R.id.tv_content, item.getDesc());
    }
}
