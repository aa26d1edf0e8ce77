/*
 * Shows a web page described by a WebViewBean from the launching intent, titling the toolbar from
 * it and feeding the X5WebView's load progress into a progress bar, which is hidden once loading
 * finishes.
 */
package com.fenrebex.tunneltraffic.webviews;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.WebViewBean;
import com.fenrebex.tunneltraffic.views.X5WebView;

public class WebViewActivity extends BaseActivity {

    private X5WebView pic_web;
    private WebViewBean webViewBean;
    private ProgressBar progressBar;

    @Override
    public int bindLayout() {
        return R.layout.activity_picclickweb;
    }

    @Override
    public void initView(View view) {
        pic_web = findViewById(R.id.pic_web);
        progressBar = findViewById(R.id.progress);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The launching intent must carry extras holding the bean under textContent.WEB_VIEW_DATA.
        webViewBean = getIntent().getExtras().getParcelable(textContent.WEB_VIEW_DATA);
        // A null title falls back to the fixed label.
        toolBar(0, webViewBean.getTitle() == null ? "网页" : webViewBean.getTitle(), -1);
        pic_web.setOnProgressListener(new X5WebView.OnProgressListener() {
            @Override
            public void progress(int position) {
                progressBar.setProgress(position);
            }

            @Override
            public void finished() {
                // INVISIBLE keeps the bar's space in the layout, unlike GONE.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        // With a null URL nothing loads, and the progress bar stays visible.
        if (webViewBean.getUrl() != null) pic_web.loadUrl(webViewBean.getUrl());
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

}
