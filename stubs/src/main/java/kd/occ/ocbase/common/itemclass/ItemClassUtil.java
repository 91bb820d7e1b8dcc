package kd.occ.ocbase.common.itemclass;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Stand-in for the sibling application's item class helper: walks mdr_item_class by parent.
 */
public class ItemClassUtil {

    /** Every class below the given ones, at any depth (the given ones not included). */
    public static Set<Object> queryAllSubItemClasses(Collection<Object> itemClassIds) {
        Set<Object> found = new HashSet<>();
        Collection<Object> parents = itemClassIds;
        while (!parents.isEmpty()) {
            Set<Object> children = new HashSet<>();
            for (DynamicObject row : QueryServiceHelper.query("mdr_item_class", "id", new QFilter("parent", "in", parents).toArray())) {
                if (found.add(row.getLong("id"))) {
                    children.add(row.getLong("id"));
                }
            }
            parents = children;
        }
        return found;
    }
}
