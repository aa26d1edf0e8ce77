/*
 * A number is valid only if it is exactly 11 digits starting 13 to 19. Shorter, longer, 12x, 10x,
 * 2x, non-digit, space-padded, empty and null inputs must all give false.
 */
package com.fenrebex.tunneltraffic.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneUtilTest {

    @Test
    public void onlyElevenDigitNumbersFrom13xTo19xAreValid() {
        for (String ok : new String[]{"13012345678", "15800000000", "19999999999"}) {
            assertTrue(ok, PhoneUtil.validateMobileNumber(ok));
        }
        for (String bad : new String[]{"1381234567", "138123456789", "12012345678", "10012345678", "23812345678",
                "1381234567a", "abcdefghijk", " 13812345678", "13812345678\n", "", null}) {
            assertFalse(String.valueOf(bad), PhoneUtil.validateMobileNumber(bad));
        }
    }
}
