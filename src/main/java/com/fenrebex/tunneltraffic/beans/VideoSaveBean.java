/*
 * LitePal model, through DataSupport, storing a path next to a second string key; both private
 * fields are reached only through their getters and setters and are printed by toString.
 */
package com.fenrebex.tunneltraffic.beans;

import org.litepal.crud.DataSupport;

public class VideoSaveBean extends DataSupport {
    private String path;

    @Override
    public String toString() {
        return "VideoSaveBean{" +
                "path='" + path + '\'' +
                ", path_key='" + path_key + '\'' +
                '}';
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath_key() {
        return path_key;
    }

    public void setPath_key(String path_key) {
        this.path_key = path_key;
    }

    private String path_key;
}
