// Stand-in for OkGo 2.x (com.lzy.okgo), written for this project: only what the app calls.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point: {@link #get(String)} and {@link #post(String)} give a request that is sent
 * through one shared OkHttp client. The client keeps OkHttp's default proxy handling, so the JVM
 * proxy properties apply.
 */
public class OkGo {
    private static OkHttpClient client;
    private static Handler delivery;
    private static final OkGo instance = new OkGo();
    /** Calls sent and not yet answered on the main thread, so that cancelTag reaches them. */
    private static final Set<Call> pending = new HashSet<Call>();

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static OkGo getInstance() {
        return instance;
    }

    /** Cancels the calls sent with this tag: their callbacks no longer run. */
    public void cancelTag(Object tag) {
        synchronized (pending) {
            for (Call call : new ArrayList<Call>(pending)) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /** Notes a call being sent, so that cancelTag reaches it. */
    public static void sent(Call call) {
        synchronized (pending) {
            pending.add(call);
        }
    }

    /** Forgets a call whose answer is being delivered; false when it was cancelled meanwhile. */
    public static boolean answered(Call call) {
        synchronized (pending) {
            pending.remove(call);
            return !call.isCanceled();
        }
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Handler of the main thread; every callback runs through it. */
    public static synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }
}
