// Stand-in for OkGo 2.x (com.lzy.okgo), written for this project: only what the app calls.
package com.lzy.okgo.cache;

/** Only the default mode is used; this stand-in keeps no cache. */
public enum CacheMode {
    DEFAULT
}
