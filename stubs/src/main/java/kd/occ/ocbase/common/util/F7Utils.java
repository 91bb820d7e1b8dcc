package kd.occ.ocbase.common.util;

import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the sibling application's picker helpers: filters added to the picker's list.
 */
public class F7Utils {

    public static void addF7Filter(BeforeF7SelectEvent evt, QFilter filter) {
        evt.getCustomQFilters().add(filter);
    }

    public static void addCustomF7Filter(BeforeF7SelectEvent evt, QFilter filter) {
        addF7Filter(evt, filter);
    }
}
