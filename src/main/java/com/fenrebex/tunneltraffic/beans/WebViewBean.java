/*
 * Carries the address and title for the web page screen as a Parcelable. The Parcel constructor
 * reads url and then title, the same order writeToParcel writes them.
 */
package com.fenrebex.tunneltraffic.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页页面的数据：要打开的地址和标题，放在Bundle的"web_view_data"里传给WebViewActivity。
 */
public class WebViewBean implements Parcelable {
    private String url;
    private String title;

    public WebViewBean() {
    }

    /**
     * Both fields are strings, so swapping the read order would raise no error but would use the
     * title as the address and the address as the title.
     */
    protected WebViewBean(Parcel in) {
        url = in.readString();
        title = in.readString();
    }

    public static final Creator<WebViewBean> CREATOR = new Creator<WebViewBean>() {
        @Override
        public WebViewBean createFromParcel(Parcel in) {
            return new WebViewBean(in);
        }

        @Override
        public WebViewBean[] newArray(int size) {
            return new WebViewBean[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
    }
}
