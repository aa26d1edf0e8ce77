/*
 * Chat message content for a video, with getters and setters for name, size, thumbnail, local Uri
 * and remote Uri.
 */
package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * 视频消息：文件名、大小（字节）、缩略图、本地路径和远程地址，由 VideoProvider 显示。
 */
public class VideoMessage extends MessageContent {
    private String name;
    /**
     * Size in bytes; stays 0 when the picker's provider gives no size.
     */
    private long size;
    private Uri thumbUri;
    /**
     * Set by MyPlugin to the Uri returned from the video picker.
     */
    private Uri localPath;
    private Uri mediaUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
