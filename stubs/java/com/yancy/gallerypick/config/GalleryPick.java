// Stand-in for GalleryPick (com.yancy.gallerypick), written for this project from how its code calls it.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yancy.gallerypick.activity.GalleryPickActivity;

/**
 * 入口：保存设置，open 打开选图界面（GalleryPickActivity 从这里读设置和回调）。
 */
public class GalleryPick {
    private static final GalleryPick INSTANCE = new GalleryPick();
    private static GalleryConfig galleryConfig;

    private GalleryPick() {
    }

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        galleryConfig = config;
        return this;
    }

    public GalleryConfig getGalleryConfig() {
        return galleryConfig;
    }

    public void open(Activity activity) {
        if (galleryConfig == null) {
            Log.e("GalleryPick", "open: 没有设置 GalleryConfig");
            return;
        }
        activity.startActivity(new Intent(activity, GalleryPickActivity.class));
    }
}
