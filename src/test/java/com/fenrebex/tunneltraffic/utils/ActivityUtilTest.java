/*
 * Pins what VersionComparison returns; only the sign is checked except in the equal cases.
 * Dot-separated parts compare as numbers ("1.10" above "1.9"), and a missing part counts as zero
 * ("1.0" equals "1.0.0"). Leading zeros are ignored.
 */
package com.fenrebex.tunneltraffic.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ActivityUtilTest {

    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertEquals(1, Integer.signum(ActivityUtil.VersionComparison("1.10", "1.9")));
        assertEquals(-1, Integer.signum(ActivityUtil.VersionComparison("1.9", "1.10")));
        assertEquals(1, Integer.signum(ActivityUtil.VersionComparison("10.0", "9.9.9")));
        assertEquals(1, Integer.signum(ActivityUtil.VersionComparison("1.0.1", "1.0")));
        assertEquals(-1, Integer.signum(ActivityUtil.VersionComparison("1", "1.0.1")));
        assertEquals(0, ActivityUtil.VersionComparison("1.0", "1.0.0"));
        assertEquals(0, ActivityUtil.VersionComparison("1.01", "1.1"));
        // A non-numeric part compares like no part at all, and the empty string ranks below "1.0".
        assertEquals(0, ActivityUtil.VersionComparison("1.a", "1"));
        assertEquals(-1, Integer.signum(ActivityUtil.VersionComparison("", "1.0")));
    }
}
