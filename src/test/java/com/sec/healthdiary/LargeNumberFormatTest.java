/*
 * Checks LargeNumberFormat.format: 10000 stays as digits, while 12499 and 12500 round half up to
 * 12K and 13K.
 */
package com.sec.healthdiary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LargeNumberFormatTest {
    @Test
    public void thousandsAboveTenThousandRoundHalfUp() {
        assertEquals("10000", LargeNumberFormat.format(10000));
        assertEquals("12K", LargeNumberFormat.format(12499));
        assertEquals("13K", LargeNumberFormat.format(12500));
    }
}
