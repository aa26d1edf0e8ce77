/*
 * Shows a list of ads from HomeBean, loading each ad's picture into one ImageView per row. The
 * picture URL is the API picture prefix followed by the ad's pic value.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.beans.HomeBean;

import java.util.List;

public class HomeListAdapter extends BaseQuickAdapter<HomeBean.DataBean.AdsBean,BaseViewHolder> {



    public  HomeListAdapter(@LayoutRes int layoutResId, @Nullable List<HomeBean.DataBean.AdsBean> data){
        super(layoutResId,data);
    }


    @Override
    protected  void convert(BaseViewHolder helper, HomeBean.DataBean.AdsBean item){

        ImageView homelist_pic = helper.getView(R.id.homelist_pic);
        // Glide decodes the picture as a static bitmap into homelist_pic; nothing else in the row
        // is bound.
        Glide.with(mContext)
                .load(ApiContent.getApiContent().PIC_CONTENTS+ item.getPic())
                .asBitmap()
                .into(homelist_pic);
    }


}
