/*
 * Launches WebViewActivity with a WebViewBean under web_view_data. It checks that the WebView
 * loaded the bean's url and the toolbar shows its title, or 网页 when the title is null.
 */
package com.fenrebex.tunneltraffic.webviews;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.WebViewBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestBase {

    /** Opens the page as HomeFragment's banner and ad rows do (a WebViewBean under "web_view_data"); gives url|title shown. */
    private static String open(String url, String title) {
        WebViewBean bean = new WebViewBean();
        bean.setUrl(url);
        bean.setTitle(title);
        WebViewActivity page = launch(WebViewActivity.class, new Intent().putExtra("web_view_data", bean));
        // Robolectric's shadow WebView records the last loadUrl argument. It is joined with the
        // title as "url|title" so one assertion checks both.
        return shadowOf((WebView) page.findViewById(R.id.pic_web)).getLastLoadedUrl() + "|"
                + ((TextView) page.findViewById(R.id.toolbar_title)).getText();
    }

    @Test
    public void loadsTheBeansUrlUnderItsTitleOr网页WhenItHasNone() {
        assertEquals("http://tunnel.example/files/news.html|施工新闻", open("http://tunnel.example/files/news.html", "施工新闻"));
        // A null title must show 网页 instead.
        assertEquals("http://tunnel.example/files/notice.html|网页", open("http://tunnel.example/files/notice.html", null));
    }
}
