/*
 * Binds company tunnel items into rows. Each row gets the tunnel name, and the input label shows
 * only when the item's allow value is anything other than "0".
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.TunnelManagerCompanyBean;

import java.util.List;

public class TunnelManagerCompanyAdapter extends BaseQuickAdapter<TunnelManagerCompanyBean.DataBean.ListsBean,BaseViewHolder> {

    public TunnelManagerCompanyAdapter(@LayoutRes int layoutResId, @Nullable List<TunnelManagerCompanyBean.DataBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TunnelManagerCompanyBean.DataBean.ListsBean item) {
        TextView tunnelmanager_input= helper.getView(R.id.tunnelmanager_input).findViewById(R.id.tunnelmanager_input);
        // getAllow() must not return null, because equals is called on it. Both branches set the
        // visibility, so a recycled row never keeps the label state of the item it showed before.
        if(item.getAllow().equals("0")){
            tunnelmanager_input.setVisibility(View.INVISIBLE);
        }else{
            tunnelmanager_input.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tunnelname, item.getTunnel_name());
    }
}
