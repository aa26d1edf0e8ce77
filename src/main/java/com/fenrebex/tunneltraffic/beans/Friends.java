/*
 * Pairs a chat user's id with the name shown for them. The constructor sets both, and setters can
 * replace them later.
 */
package com.fenrebex.tunneltraffic.beans;

/**
 * 聊天里的一个用户：用户id和显示的名字。
 */
public class Friends {
    private String userId;
    private String name;

    public Friends(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Builds debug text in the form Friends{userId='…', name='…'}; a null field prints as
        // null.
        return "Friends{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
