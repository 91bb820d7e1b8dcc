package kd.bos.util;

/**
 * Stand-in for the host platform's text helpers (same rules as kd.bos.dataentity.utils.StringUtils).
 */
public class StringUtils extends kd.bos.dataentity.utils.StringUtils {
}
