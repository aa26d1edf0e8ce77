/*
 * Describes one function tile for a grid and moves between components as a Parcelable. name and
 * anotherName are separate strings, so the label that is shown is kept apart from the value that
 * identifies the feature. The Parcel constructor reads the five fields in the same order
 * writeToParcel writes them.
 */
package com.fenrebex.tunneltraffic.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个功能格子：显示的名字、用来区分功能的另一个名字、图标资源id，以及所在群组的名字和id。
 */
public class PicAndFigures implements Parcelable {
    private String name;
    private String anotherName;
    /**
     * An int resource id, not an image. It is parcelled with writeInt between the name strings and
     * groupName.
     */
    private int pic;
    private String groupName;
    private String groupId;

    public PicAndFigures() {
    }

    /**
     * The read order is string, string, int, string, string, matching writeToParcel. The group
     * fields come last, so a tile without a group simply carries nulls there.
     */
    protected PicAndFigures(Parcel in) {
        name = in.readString();
        anotherName = in.readString();
        pic = in.readInt();
        groupName = in.readString();
        groupId = in.readString();
    }

    public static final Creator<PicAndFigures> CREATOR = new Creator<PicAndFigures>() {
        @Override
        public PicAndFigures createFromParcel(Parcel in) {
            return new PicAndFigures(in);
        }

        @Override
        public PicAndFigures[] newArray(int size) {
            return new PicAndFigures[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnotherName() {
        return anotherName;
    }

    public void setAnotherName(String anotherName) {
        this.anotherName = anotherName;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(anotherName);
        dest.writeInt(pic);
        dest.writeString(groupName);
        dest.writeString(groupId);
    }
}
