package kd.occ.ocbase.common.util;

import kd.bos.host.Values;

/**
 * Stand-in for the sibling application's conversion helpers.
 */
public class CommonUtils {

    /** The value as text; null gives an empty text. */
    public static String convertObjectToString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The value as a long; null or a text that is not a number gives 0. */
    public static long stringToLong(Object value) {
        return Values.toLong(value);
    }
}
