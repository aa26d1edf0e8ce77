package com.fenrebex.tunneltraffic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 打开JavaScript、在自身里打开链接的WebView，加载进度通过OnProgressListener报出，到100时再调用finished。
 */
public class X5WebView extends WebView {
    private OnProgressListener onProgressListener;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接在本控件里打开，不交给外部浏览器
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onProgressListener != null) {
                    onProgressListener.progress(newProgress);
                    if (newProgress == 100) {
                        onProgressListener.finished();
                    }
                }
            }
        });
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public interface OnProgressListener {
        void progress(int progress);

        void finished();
    }
}
