/*
 * Turns a string-array resource into PicAndFigures items, reading the array as consecutive triples
 * of name, second name and mipmap resource name. The array is looked up by id, by name, or by name
 * plus a _bottom suffix, and all three paths end in getData.
 */
package com.fenrebex.tunneltraffic.utils;

import android.content.Context;
import android.util.Log;

import com.fenrebex.tunneltraffic.beans.PicAndFigures;

import java.util.ArrayList;
import java.util.List;

public class MipmapUtil {
    public static List getMipmapData(Context context, String arrayName) {
        int id = context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
        return getData(context, id);
    }
    public static List getMipmapData(Context context, int id) {
        return getData(context, id);
    }
    public static List getMipmapDataBottom(Context context, String arrayName) {
        int id = context.getResources().getIdentifier(arrayName + "_bottom", "array", context.getPackageName());
        return getData(context, id);
    }

    private static List getData(Context context, int id) {
        List<PicAndFigures> imgList = new ArrayList<>();
        try {
            String[] imgSource = context.getResources().getStringArray(id);
            // The index advances three per item, so six entries give two items. With four entries
            // the fourth starts an item, the next read overruns the array, and the catch returns
            // the one item already built.
            for (int i = 0; i < imgSource.length; i++) {
                PicAndFigures figures = new PicAndFigures();
                figures.setName(imgSource[i]);
                figures.setAnotherName(imgSource[++i]);
                figures.setPic(getResource(context, imgSource[++i]));
                imgList.add(figures);
            }
        } catch (Exception e) {
            Log.e("getMipmapData", "未获取到数据");
        }
        return imgList;
    }

    private static int getResource(Context context, String imageName) {
        return context.getResources().getIdentifier(imageName, "mipmap", context.getPackageName());
    }

}
