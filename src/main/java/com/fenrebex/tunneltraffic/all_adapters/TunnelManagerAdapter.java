/*
 * Fills tunnel-name rows from TunnelManagerBean list items. Every row shows the input label, and
 * only the row at layout position 0 shows the person icon. Rows are recycled, so each bind sets
 * every visibility it touches and no state from an earlier item stays on a reused row.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.TunnelManagerBean;

import java.util.List;

public class TunnelManagerAdapter extends BaseQuickAdapter<TunnelManagerBean.DataBean.ListsBean,BaseViewHolder> {
    public TunnelManagerAdapter(@LayoutRes int layoutResId, @Nullable List<TunnelManagerBean.DataBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TunnelManagerBean.DataBean.ListsBean item) {
        // findViewById checks the view's own id first, so calling it on the view from getView
        // returns that same ImageView.
        ImageView tunnel_person = helper.getView(R.id.tunnel_person).findViewById(R.id.tunnel_person);
        TextView tunnelmanager_input = helper.getView(R.id.tunnelmanager_input).findViewById(R.id.tunnelmanager_input);
        helper.setText(R.id.tunnelname, item.getTunnel_name());
        tunnelmanager_input.setVisibility(View.VISIBLE);
        // only the first row shows the person icon
        if (helper.getLayoutPosition() == 0) {
            tunnel_person.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space in the row's layout.
            tunnel_person.setVisibility(View.INVISIBLE);
        }
    }
}
