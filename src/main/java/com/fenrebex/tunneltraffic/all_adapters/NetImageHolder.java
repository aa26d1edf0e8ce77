/*
 * Loads one banner page: createView makes a stretched ImageView, and UpdateUI fills it from the
 * BitMapBean's picture path.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.beans.BitMapBean;

/**
 * 项目页轮播的一页：图片地址是IP_WORD加上pic，反斜杠换成斜杠。
 */
public class NetImageHolder implements Holder<BitMapBean> {
    /**
     * One ImageView per holder, created in createView, which must run before UpdateUI.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BitMapBean data) {
        // Backslashes are replaced across the whole joined string. For example, pic "upload\a.jpg"
        // becomes "upload/a.jpg" after IP_WORD.
        String img_url = (ApiContent.getApiContent().IP_WORD + data.getPic()).replace("\\", "/");
        Glide.with(context).load(img_url).into(imageView);
    }
}
