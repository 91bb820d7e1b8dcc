package kd.occ.ocbase.common.util;

import java.time.LocalDate;

/**
 * Stand-in for the sibling application's date helpers.
 */
public class DateUtil {

    public static int getNowYear() {
        return LocalDate.now().getYear();
    }
}
