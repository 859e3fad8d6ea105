package com.xd.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void setBitsWritesTheInclusiveRangeThatGetBitsReads() {
        String bits = StringUtils.setBits("0000", 1, 2, new int[] {1, 1});
        assertEquals("0110", bits);
        assertEquals("11", StringUtils.getBits(bits, 1, 2));
    }
}
