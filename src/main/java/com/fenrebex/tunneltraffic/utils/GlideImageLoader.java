/*
 * Lets the GalleryPick picker draw its images through Glide by implementing the picker's
 * ImageLoader callback.
 */
package com.fenrebex.tunneltraffic.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;

/**
 * GalleryPick 的图片加载器，用 Glide 加载
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        // The width and height arguments are not used. centerCrop scales the image to fill the
        // view and crops whatever overflows.
        Glide.with(context)
                .load(path)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
