package kd.bos.dataentity.utils;

/**
 * Stand-in for the host platform's text helpers. The other StringUtils/StringUtil stand-ins of
 * the host and the sibling application extend this one.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** The value as text; null stays null. */
    public static String getStringValue(Object value) {
        return value == null ? null : value.toString();
    }
}
