/*
 * Binds each picture record into a list row. The image URL is the shared ApiContent image base
 * plus the item's picture path, loaded with Glide. The row's date and count text come straight
 * from the item.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.beans.BitMapBean;

import java.util.List;

public class TuPianZhiLiaoAdapter extends BaseQuickAdapter<BitMapBean,BaseViewHolder> {
    public TuPianZhiLiaoAdapter(int layoutResId, @Nullable List<BitMapBean> data) {
        super(layoutResId, data);
    }


    public TuPianZhiLiaoAdapter(@Nullable List<BitMapBean> data) {
        super(data);
    }

    public TuPianZhiLiaoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BitMapBean item) {
        String img_url = (ApiContent.getApiContent().IP_WORD + item.getPic()).replace("\\", "/");
        Glide.with(mContext).load(img_url).diskCacheStrategy(DiskCacheStrategy.RESULT).into((ImageView) helper.getView(R.id.img_name));
        helper.setText(R.id.tv_date,item.getTime());
        helper.setText(R.id.tv_img_number,item.getCount()+"");
    }
}
