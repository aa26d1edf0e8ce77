/*
 * Carries one picture entry with its path, link, time and count, and implements Parcelable so it
 * can be passed between screens in an Intent or Bundle.
 */
package com.fenrebex.tunneltraffic.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播图或图片资料条目：图片路径（相对IP_WORD）、点击打开的地址、日期和图片数量。
 */
public class BitMapBean implements Parcelable {
    private String pic;
    private String url;
    private String time;
    private int count;

    public BitMapBean() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them: pic, url, time, count.
     */
    protected BitMapBean(Parcel in) {
        pic = in.readString();
        url = in.readString();
        time = in.readString();
        count = in.readInt();
    }

    /**
     * Parcelable uses CREATOR to rebuild beans and arrays of beans from a Parcel.
     */
    public static final Creator<BitMapBean> CREATOR = new Creator<BitMapBean>() {
        @Override
        public BitMapBean createFromParcel(Parcel in) {
            return new BitMapBean(in);
        }

        @Override
        public BitMapBean[] newArray(int size) {
            return new BitMapBean[size];
        }
    };

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, or the fields are read back shifted.
        dest.writeString(pic);
        dest.writeString(url);
        dest.writeString(time);
        dest.writeInt(count);
    }
}
