// Stand-in for GalleryPick (com.yancy.gallerypick), written for this project from how its code calls it.
package com.yancy.gallerypick.inter;

import java.util.List;

/**
 * 选图结果回调：确定时依次 onStart、onSuccess、onFinish；返回时 onCancel、onFinish。
 */
public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
