package kd.bos.message.service.pa.util;

/**
 * Stand-in for the host platform's text helpers (same rules as kd.bos.dataentity.utils.StringUtils).
 */
public class StringUtil extends kd.bos.dataentity.utils.StringUtils {
}
