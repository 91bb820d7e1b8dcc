package kd.occ.ocbase.common.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Query;
import kd.bos.orm.query.QFilter;
import kd.occ.ocbase.common.enums.EnableStatusEnum;
import kd.occ.ocbase.common.enums.StatusEnum;

/**
 * Stand-in for the sibling application's no-sale control: item filters built from the item
 * records (ocdbd_iteminfo).
 */
public class ItemNSaleControlUtil {

    /** Enabled items that do not bar the order channel (their {@code nsalechannels}). */
    public static List<QFilter> getItemFilterBySaleChannel(long saleOrgId, long saleChannelId, long orderChannelId) {
        List<Object> saleable = new ArrayList<>();
        for (DynamicObject item : Query.records("ocdbd_iteminfo", null, null)) {
            boolean barred = item.getDynamicObjectCollection("nsalechannels").stream()
                    .anyMatch(row -> row.getLong("fbasedataid") == orderChannelId);
            if (!barred) {
                saleable.add(item.getPkValue());
            }
        }
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("id", "in", saleable));
        filters.add(new QFilter("enable", "=", EnableStatusEnum.ENABLE.getValue()));
        return filters;
    }

    /** Items audited for sale. */
    public static QFilter getItemOrgStatusFilter(long saleOrgId) {
        return new QFilter("status", "=", StatusEnum.AUDIT.getValue());
    }
}
