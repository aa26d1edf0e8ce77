/*
 * Reduces a string to a one-character index key taken from its first character: an ASCII letter is
 * upper-cased, and any other character falls back to a symbol.
 */
package com.fenrebex.tunneltraffic.location;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {


    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) return "!";
        String c = pinyin.substring(0, 1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c).matches()) {
            return c.toUpperCase();
        } else {
            // "1" yields "#", while "0" and every other non-letter yield "!", the same as a null
            // or empty input.
            if ("0".equals(c)) {
                return "!";
            } else if ("1".equals(c)) {
                return "#";
            } else {
                return "!";
            }
        }
    }
}
