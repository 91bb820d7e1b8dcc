package kd.occ.ocbase.common.util;

/**
 * Stand-in for the sibling application's text helpers (same rules as the host's).
 */
public class StringUtils extends kd.bos.dataentity.utils.StringUtils {
}
