// Stand-in for OkGo 2.x (com.lzy.okgo), written for this project: only what the app calls.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Text and file parameters of a request, kept apart, so one key may carry both a file and a
 * text. put replaces the key's earlier values unless isReplace is given as false. Null keys and
 * values are skipped.
 */
public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (String key : params.urlParamsMap.keySet()) {
            for (String value : params.urlParamsMap.get(key)) {
                add(urlParamsMap, key, value, false);
            }
        }
        for (String key : params.fileParamsMap.keySet()) {
            for (File file : params.fileParamsMap.get(key)) {
                add(fileParamsMap, key, file, false);
            }
        }
    }

    public void put(String key, String value, boolean... isReplace) {
        add(urlParamsMap, key, value, replace(isReplace));
    }

    public void put(String key, int value, boolean... isReplace) {
        add(urlParamsMap, key, String.valueOf(value), replace(isReplace));
    }

    public void put(String key, File file, boolean... isReplace) {
        add(fileParamsMap, key, file, replace(isReplace));
    }

    public void putFileParams(String key, List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            add(fileParamsMap, key, file, false);
        }
    }

    private static boolean replace(boolean... isReplace) {
        return isReplace == null || isReplace.length == 0 || isReplace[0];
    }

    private static <V> void add(LinkedHashMap<String, List<V>> map, String key, V value, boolean replace) {
        if (key == null || value == null) {
            return;
        }
        List<V> values = map.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        values.add(value);
    }
}
