/*
 * Plain data holder for one notice: an integer id, the text content and the creation time as an
 * unparsed string, exposed only through getters and setters with no checks.
 */
package com.fenrebex.tunneltraffic.beans;

/**
 * 一条通知单：id、内容和创建时间。
 */
public class NoticeBean {
    private int id;
    private String content;
    private String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
