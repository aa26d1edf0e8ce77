/*
 * Carries one spreadsheet entry (title, description, address) between Android components as a
 * Parcelable. CREATOR rebuilds it through the Parcel constructor, which must read the three
 * strings in the order writeToParcel writes them.
 */
package com.fenrebex.tunneltraffic.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张表格：标题名字、说明和表格地址（相对IP_WORD）。
 */
public class ExcelBean implements Parcelable {
    private String name;
    private String desc;
    private String url;

    public ExcelBean() {
    }

    /**
     * Reads name, desc and url in exactly the order writeToParcel writes them. Because all three
     * are strings, swapping either side raises no error and only puts the values in the wrong
     * fields.
     */
    protected ExcelBean(Parcel in) {
        name = in.readString();
        desc = in.readString();
        url = in.readString();
    }

    public static final Creator<ExcelBean> CREATOR = new Creator<ExcelBean>() {
        @Override
        public ExcelBean createFromParcel(Parcel in) {
            return new ExcelBean(in);
        }

        @Override
        public ExcelBean[] newArray(int size) {
            return new ExcelBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(url);
    }
}
