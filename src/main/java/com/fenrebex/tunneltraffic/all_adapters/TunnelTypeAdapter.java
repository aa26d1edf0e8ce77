/*
 * Binds tunnel type choices into rows, with each type's name and a selection mark that follows the
 * item's isSelecte flag. The adapter only reads that flag. To move the mark, the caller changes
 * the flag on the items and refreshes the list.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.TunnelType;

import java.util.List;

public class TunnelTypeAdapter extends BaseQuickAdapter<TunnelType, BaseViewHolder> {


    public TunnelTypeAdapter(@LayoutRes int layoutResId, @Nullable List<TunnelType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TunnelType item) {
        ImageView tunnel_selecte = helper.getView(R.id.tunnel_selecte).findViewById(R.id.tunnel_selecte);

        helper.setText(R.id.tunneltypename, item.getTunelName());
        if (item.isSelecte()) {
            tunnel_selecte.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the mark's space from the row entirely, unlike the INVISIBLE used in
            // the other adapters.
            tunnel_selecte.setVisibility(View.GONE);
        }
    }
}
