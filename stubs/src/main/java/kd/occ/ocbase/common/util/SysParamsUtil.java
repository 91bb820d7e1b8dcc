package kd.occ.ocbase.common.util;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Query;

/**
 * Stand-in for the sibling application's system parameters, read from the parameter record
 * (ocdbd_sysparam); without one, every switch is off.
 */
public class SysParamsUtil {

    private static DynamicObject params() {
        List<DynamicObject> rows = Query.records("ocdbd_sysparam", null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Whether an item may be sold at a zero price. */
    public static boolean isItemPricePermitZero() {
        return DynamicObjectUtils.getBoolean(params(), "itempricepermitzero");
    }

    public static boolean getEnableItemSpu() {
        return DynamicObjectUtils.getBoolean(params(), "enableitemspu");
    }

    /** The channels whose item status is controlled, as codes ("0" is the mall). */
    public static String getItemStatusControl() {
        String value = DynamicObjectUtils.getString(params(), "itemstatuscontrol");
        return value == null ? "" : value;
    }
}
