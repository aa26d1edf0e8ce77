/*
 * Checks text against one precompiled mobile-number pattern.
 */
package com.fenrebex.tunneltraffic.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11 位大陆手机号（13x 至 19x），null 为 false
     */
    public static boolean validateMobileNumber(String phone) {
        // matches() needs the whole string to fit and nothing is trimmed, so surrounding spaces or
        // a +86 prefix fail.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
