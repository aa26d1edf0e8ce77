/*
 * Shows each PicAndFigures item as a text label with its drawable resource drawn above the text.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import java.util.List;

public class ProjectAdapter extends BaseQuickAdapter<PicAndFigures, BaseViewHolder> {


    public ProjectAdapter(int layoutResId, @Nullable List<PicAndFigures> data) {
        super(layoutResId, data);
    }

    public ProjectAdapter(@Nullable List<PicAndFigures> data) {
        super(data);
    }

    public ProjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PicAndFigures item) {
        helper.setText(R.id.tv_item_project, item.getName());
        // Here getPic is used directly as a drawable resource id.
        Drawable drawable = mContext.getResources().getDrawable(item.getPic());
        // setCompoundDrawables draws a drawable only within its own bounds, so the bounds are set
        // to the minimum size first; a drawable with empty bounds would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) helper.getView(R.id.tv_item_project)).setCompoundDrawables(null, drawable, null, null);
    }
}
