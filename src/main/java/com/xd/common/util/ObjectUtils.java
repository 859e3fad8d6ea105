/*
 * Null-safe equality, and boxing of primitive int and long arrays into wrapper arrays element by
 * element.
 */
package com.xd.common.util;

public class ObjectUtils {

    /**
     * True when both are null or equal.
     */
    public static boolean isEquals(Object actual, Object expected) {
        return actual == expected || (actual != null && actual.equals(expected));
    }

    /**
     * A null source throws NullPointerException; an empty array gives an empty result.
     */
    public static Integer[] transformIntArray(int[] source) {
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }

    public static Long[] transformLongArray(long[] source) {
        Long[] result = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }
}
