package kd.bos.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.EntryProp;

/**
 * Host stand-in: the in-memory database, records per entity by key. Records handed out are
 * copies, so a change lasts only when saved. {@code bos_formmeta} answers from the form metadata
 * on the classpath, plus seeded rows for other applications' forms.
 */
public final class Store {
    private static final Map<String, Map<Object, DynamicObject>> TABLES = new HashMap<>();
    private static long nextId = 900000L;

    private Store() {
    }

    public static synchronized void reset() {
        TABLES.clear();
        nextId = 900000L;
    }

    private static Map<Object, DynamicObject> table(String entity) {
        Map<Object, DynamicObject> table = TABLES.get(entity);
        if (table == null) {
            table = new LinkedHashMap<>();
            TABLES.put(entity, table);
            if ("bos_formmeta".equals(entity)) {
                for (String id : Meta.ids()) {
                    Meta meta = Meta.get(id);
                    Map<String, Object> row = new HashMap<>();
                    row.put("id", id);
                    row.put("number", id);
                    row.put("name", meta.name);
                    row.put("modeltype", meta.model);
                    seed(entity, row);
                }
            }
        }
        return table;
    }

    /** A record key: numbers as Long, anything else as text. */
    public static Object key(Object pk) {
        java.math.BigDecimal number = Values.toDecimal(pk);
        return number != null ? (Object) number.longValue() : pk == null ? null : pk.toString();
    }

    /** Copies of the records of an entity, in insertion order. */
    public static List<DynamicObject> all(String entity) {
        if (Meta.type(entity) == null) {
            throw new IllegalArgumentException("No entity metadata " + entity);
        }
        List<DynamicObject> rows = new ArrayList<>();
        table(entity).values().forEach(row -> rows.add(row.copy()));
        return rows;
    }

    /** A copy of the record, or null when there is none (or the entity has no metadata). */
    public static DynamicObject load(String entity, Object pk) {
        if (Meta.type(entity) == null) {
            return null;
        }
        DynamicObject row = table(entity).get(key(pk));
        return row == null ? null : row.copy();
    }

    /** Saves a copy; a record without a key gets a new one, set on the record given. */
    public static Object save(DynamicObject obj) {
        Object pk = obj.getPkValue();
        if (pk == null || "".equals(pk) || Values.compare(pk, 0) == 0) {
            pk = ++nextId;
            obj.set("id", pk);
        }
        table(obj.getDynamicObjectType().getName()).put(key(pk), obj.copy());
        return pk;
    }

    public static void delete(String entity, Object pk) {
        table(entity).remove(key(pk));
    }

    public static DynamicObject seed(String entity, Map<String, Object> record) {
        DynamicObject obj = Meta.type(entity).createInstance();
        fill(obj, record);
        save(obj);
        return obj;
    }

    /** Sets values from plain data: basedata by key, entries as lists of rows, mulbasedata as lists of keys. */
    @SuppressWarnings("unchecked")
    public static void fill(DynamicObject obj, Map<String, Object> values) {
        DynamicObjectType type = obj.getDynamicObjectType();
        values.forEach((name, value) -> {
            IDataEntityProperty p = type.getProperty(name);
            if (p instanceof EntryProp && value instanceof List) {
                DynamicObjectCollection rows = obj.getDynamicObjectCollection(name);
                rows.clear();
                for (Object item : (List<Object>) value) {
                    DynamicObject row = rows.addNew();
                    if (item instanceof Map) {
                        fill(row, (Map<String, Object>) item);
                    } else {
                        row.set("fbasedataid", item);
                    }
                }
            } else {
                obj.set(name, value);
            }
        });
    }
}
