package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.host.Store;
import kd.bos.host.Values;

/**
 * Stand-in for the host platform's data record. Values are kept by property name. A basedata
 * property {@code x} and its key {@code x_id} stay in step whichever is set; the referenced
 * record is read from the store when first asked for. A path {@code a.b} follows a reference.
 */
public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public Object getPkValue() {
        return get("id");
    }

    /** Whether a value was set for the property (a default is not). */
    public boolean isSet(String name) {
        return values.get(name) != null;
    }

    public Object get(String name) {
        IDataEntityProperty p = type.getProperty(name);
        if (p == null) {
            int dot = name.indexOf('.');
            IDataEntityProperty head = dot > 0 ? type.getProperty(name.substring(0, dot)) : null;
            if (head == null) {
                throw new IllegalArgumentException("No property " + name + " in " + type.getName());
            }
            String rest = name.substring(dot + 1);
            if (head instanceof BasedataProp && "id".equals(rest)) {
                return get(head.getName() + "_id");
            }
            Object ref = get(head.getName());
            return ref instanceof DynamicObject ? ((DynamicObject) ref).get(rest) : null;
        }
        Object value = values.get(name);
        if (value == null && p instanceof BasedataProp) {
            Object key = values.get(name + "_id");
            if (key != null && Values.compare(key, 0) != 0 && !"".equals(key)) {
                value = Store.load(((BasedataProp) p).getBaseEntityId(), key);
                values.put(name, value);
            }
        } else if (value == null && p instanceof EntryProp) {
            value = new DynamicObjectCollection(((EntryProp) p).getItemType());
            values.put(name, value);
        }
        return value != null ? value : ((DynamicProperty) p).getDefaultValue();
    }

    public void set(String name, Object value) {
        IDataEntityProperty p = type.getProperty(name);
        if (p == null) {
            throw new IllegalArgumentException("No property " + name + " in " + type.getName());
        }
        if (p instanceof BasedataProp) {
            boolean isObject = value instanceof DynamicObject;
            set(name + "_id", isObject ? ((DynamicObject) value).getPkValue() : value);
            values.put(name, isObject ? value : null);
        } else if (p instanceof EntryProp) {
            DynamicObjectCollection rows = getDynamicObjectCollection(name);
            rows.clear();
            if (value instanceof Collection) {
                for (Object row : (Collection<?>) value) {
                    rows.add((DynamicObject) row);
                }
            }
        } else {
            if (name.endsWith("_id") && type.getProperty(name.substring(0, name.length() - 3)) instanceof BasedataProp) {
                values.remove(name.substring(0, name.length() - 3));
            }
            values.put(name, ((DynamicProperty) p).convert(value));
        }
    }

    public String getString(String name) {
        Object v = get(name);
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        return v == null ? null : v.toString();
    }

    public long getLong(String name) {
        return Values.toLong(type.getProperty(name) instanceof BasedataProp ? get(name + "_id") : get(name));
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        return Values.toBoolean(get(name));
    }

    public BigDecimal getBigDecimal(String name) {
        return Values.toDecimal(get(name));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    /** A deep copy that keeps basedata as keys, so references are read again from the store. */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(type);
        values.forEach((name, value) -> {
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = copy.getDynamicObjectCollection(name);
                ((DynamicObjectCollection) value).forEach(row -> rows.add(row.copy()));
            } else if (!(type.getProperty(name) instanceof BasedataProp)) {
                copy.values.put(name, value);
            }
        });
        return copy;
    }

    @Override
    public String toString() {
        return type.getName() + Values.toMap(this, 0, true);
    }
}
