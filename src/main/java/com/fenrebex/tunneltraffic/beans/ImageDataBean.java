/*
 * Describes one uploaded data image and travels between screens as a Parcelable. The Parcel
 * constructor and writeToParcel must agree on the order: int id, pic, desc, int type. No field
 * records whether pic is a server path or a local file, so code reading it must tell the two apart
 * itself.
 */
package com.fenrebex.tunneltraffic.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张上传资料图片：服务器id、图片路径（服务器路径或本地文件）、说明和资料类型。
 */
public class ImageDataBean implements Parcelable {
    private int id;
    private String pic;
    private String desc;
    private int type;

    public ImageDataBean() {
    }

    /**
     * The read order mirrors writeToParcel: int, string, string, int. Reading an int where a
     * string was written corrupts every field after it.
     */
    protected ImageDataBean(Parcel in) {
        id = in.readInt();
        pic = in.readString();
        desc = in.readString();
        type = in.readInt();
    }

    public static final Creator<ImageDataBean> CREATOR = new Creator<ImageDataBean>() {
        @Override
        public ImageDataBean createFromParcel(Parcel in) {
            return new ImageDataBean(in);
        }

        @Override
        public ImageDataBean[] newArray(int size) {
            return new ImageDataBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(pic);
        dest.writeString(desc);
        dest.writeInt(type);
    }
}
