/*
 * Fills rows with a name and an icon from PicAndFigures items. The icon comes from app resources,
 * not from the network.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import java.util.List;

public class HomeViewPagerAdapter extends BaseQuickAdapter<PicAndFigures, BaseViewHolder> {



    public  HomeViewPagerAdapter(@LayoutRes int layoutResId, @Nullable List<PicAndFigures> data){
        super(layoutResId,data);
    }


    @Override
    protected  void convert(BaseViewHolder helper, PicAndFigures item){

        ImageView homelist_pic = helper.getView(R.id.homepager_icon);
        helper.setText(R.id.homepager_name,item.getName());
        // The pic value is boxed into an Integer so Glide treats it as a resource id, and the
        // image is center-cropped into the icon view.
        Glide.with(mContext)
                .load(Integer.valueOf(item.getPic()))
                .centerCrop()
                .into(homelist_pic);

    }


}
