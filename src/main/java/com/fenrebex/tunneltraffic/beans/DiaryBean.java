/*
 * Plain data holder for one diary entry: an integer type, its text and the creation time kept as
 * an unparsed string, exposed only through getters and setters.
 */
package com.fenrebex.tunneltraffic.beans;

/**
 * 一条施工日记：类型、内容和创建时间。
 */
public class DiaryBean {
    private int type;
    private String content;
    private String create_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
