package kd.bos.host;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;

/**
 * Host stand-in: the value rules shared by the stand-in's records, filters and helpers
 * (conversions, comparison, and a record as plain maps for printing and serializing).
 */
public final class Values {
    private Values() {
    }

    public static long toLong(Object v) {
        BigDecimal d = toDecimal(v);
        return d == null ? 0L : d.longValue();
    }

    public static boolean toBoolean(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        BigDecimal d = toDecimal(v);
        return d != null ? d.signum() != 0 : v != null && "true".equalsIgnoreCase(v.toString());
    }

    /** A number, a numeric text or a boolean (1/0) as BigDecimal; anything else gives null. */
    public static BigDecimal toDecimal(Object v) {
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        if (v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        if (v instanceof Number) {
            return new BigDecimal(v.toString());
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (v != null && v.toString().trim().matches("-?\\d+(\\.\\d+)?")) {
            return new BigDecimal(v.toString().trim());
        }
        return null;
    }

    /** Numbers compare as numbers whatever their boxed type, other values as text; null comes first. */
    public static int compare(Object a, Object b) {
        BigDecimal da = toDecimal(a);
        BigDecimal db = toDecimal(b);
        if (da != null && db != null) {
            return da.compareTo(db);
        }
        String sa = a instanceof DynamicObject ? String.valueOf(((DynamicObject) a).getPkValue()) : a == null ? null : a.toString();
        String sb = b instanceof DynamicObject ? String.valueOf(((DynamicObject) b).getPkValue()) : b == null ? null : b.toString();
        if (sa == null || sb == null) {
            return sa == null ? (sb == null ? 0 : -1) : 1;
        }
        return sa.compareTo(sb);
    }

    public static Collection<?> toCollection(Object v) {
        if (v instanceof Collection) {
            return (Collection<?>) v;
        }
        if (v instanceof Object[]) {
            return java.util.Arrays.asList((Object[]) v);
        }
        List<Object> one = new ArrayList<>();
        one.add(v);
        return one;
    }

    /**
     * A record as maps: the values it holds, entries as lists, basedata as the key under
     * {@code <name>_id}, and with {@code refDepth > 0} also the referenced record under its name.
     */
    public static Map<String, Object> toMap(DynamicObject obj, int refDepth, boolean entries) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (IDataEntityProperty p : obj.getDynamicObjectType().getProperties()) {
            String name = p.getName();
            if (p instanceof BasedataProp) {
                DynamicObject ref = refDepth > 0 ? obj.getDynamicObject(name) : null;
                if (ref != null) {
                    map.put(name, toMap(ref, refDepth - 1, entries));
                }
            } else if (p instanceof EntryProp) {
                DynamicObjectCollection rows = obj.getDynamicObjectCollection(name);
                if (entries && !rows.isEmpty()) {
                    List<Object> list = new ArrayList<>();
                    rows.forEach(r -> list.add(toMap(r, refDepth, true)));
                    map.put(name, list);
                }
            } else if (obj.isSet(name)) {
                map.put(name, obj.get(name));
            }
        }
        return map;
    }
}
