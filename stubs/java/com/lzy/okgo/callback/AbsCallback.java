// Stand-in for OkGo 2.x (com.lzy.okgo), written for this project: only what the app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callbacks of one request, all on the main thread, in this order: onBefore, upProgress (while a
 * multipart body is sent), onSuccess or onError, onAfter. convertSuccess turns the response into
 * the body on the network thread.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when the request failed before any answer came. */
    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
