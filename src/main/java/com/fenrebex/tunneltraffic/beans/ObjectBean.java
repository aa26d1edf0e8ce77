/*
 * Bundles the state of a selected record so it can be passed between screens as a Parcelable: two
 * names, a date string, the record type, a team name and the edit flag. The Parcel constructor
 * must read the fields in the order writeToParcel writes them.
 */
package com.fenrebex.tunneltraffic.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的记录：名字、另一个名字、日期（"年 - 月 - 日"）、记录类型、班组名，以及这天是否已有记录。
 */
public class ObjectBean implements Parcelable {
    private String name;
    private String anotherName;
    /**
     * Stored as text only. Nothing here parses or checks the "year - month - day" form, so a badly
     * formatted date passes through unchanged.
     */
    private String time;
    private int type;
    private String team_name;
    /**
     * Defaults to false for a new instance, which reads as "no record for this day" until it is
     * set.
     */
    private boolean edit;

    public ObjectBean() {
    }

    protected ObjectBean(Parcel in) {
        name = in.readString();
        anotherName = in.readString();
        time = in.readString();
        type = in.readInt();
        team_name = in.readString();
        // The flag crosses the Parcel as a byte. writeToParcel writes only 1 or 0, and any
        // non-zero byte reads back as true.
        edit = in.readByte() != 0;
    }

    public static final Creator<ObjectBean> CREATOR = new Creator<ObjectBean>() {
        @Override
        public ObjectBean createFromParcel(Parcel in) {
            return new ObjectBean(in);
        }

        @Override
        public ObjectBean[] newArray(int size) {
            return new ObjectBean[size];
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(anotherName);
        dest.writeString(time);
        dest.writeInt(type);
        dest.writeString(team_name);
        dest.writeByte((byte) (edit ? 1 : 0));
    }
}
