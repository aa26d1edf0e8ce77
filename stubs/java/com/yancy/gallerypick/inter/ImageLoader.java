// Stand-in for GalleryPick (com.yancy.gallerypick), written for this project from how its code calls it.
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * 选图界面用它把图片文件显示到格子里（应用自己的 GlideImageLoader 实现它）。
 */
public interface ImageLoader {
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);

    /** 选图界面关闭时调用。 */
    void clearMemoryCache();
}
