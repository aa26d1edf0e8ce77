/*
 * Displays a spreadsheet document in an X5WebView, titled with the ExcelBean's name. doBusiness
 * builds the address from the IP_WORD prefix plus the bean's url. The web view's progress listener
 * drives the progress bar and hides it once loading finishes.
 */
package com.fenrebex.tunneltraffic.all_activitys.item_activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.all_apis.textContent;
import com.fenrebex.tunneltraffic.beans.ExcelBean;
import com.fenrebex.tunneltraffic.views.X5WebView;

public class WPSActivity extends BaseActivity {

    private X5WebView webView;

    private ExcelBean bean;

    private ProgressBar progressBar;

    @Override
    public int bindLayout() {
        return R.layout.activity_wps;
    }

    @Override
    public void initView(View view) {
        // Needs an ExcelBean stored under EXCEL_DATA; its name becomes the toolbar title.
        bean = (ExcelBean) getIntent().getExtras().get(textContent.EXCEL_DATA);
        toolBar(0, bean.getName(), -1);

        progressBar = findViewById(R.id.progress);
        webView = findViewById(R.id.web_view);
        // The listener is set before loadUrl, so progress from the first load is reported.
        webView.setOnProgressListener(new X5WebView.OnProgressListener() {
            @Override
            public void progress(int position) {
                progressBar.setProgress(position);
            }

            @Override
            public void finished() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

        String url = ApiContent.getApiContent().IP_WORD + bean.getUrl();
        // Backslashes become slashes, so "docs\a.xls" appended to IP_WORD turns into a normal URL
        // path.
        url=url.replace("\\","/");
        Log.e("devlog--表格地址：", url);
        // The bar is shown and reset to zero before each load; finished() hides it again.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        webView.loadUrl(url);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initEvent(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
