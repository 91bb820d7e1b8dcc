package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.host.Meta;
import kd.bos.host.Query;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host platform's business data service: whole records (entries included,
 * references readable) from the stand-in's store.
 */
public class BusinessDataServiceHelper {

    public static DynamicObject loadSingle(Object pk, String entityName) {
        return Store.load(entityName, pk);
    }

    public static DynamicObject loadSingle(String entityName, QFilter[] filters) {
        List<DynamicObject> rows = Query.records(entityName, Arrays.asList(filters), null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * selectFields is ignored, so the stub returns the whole first matching record from its store,
     * where the platform's helper loads only the selected fields and can answer from its cache.
     */
    public static DynamicObject loadSingleFromCache(String entityName, String selectFields, QFilter[] filters) {
        return loadSingle(entityName, filters);
    }

    public static DynamicObject[] load(Object[] pks, DynamicObjectType type) {
        List<DynamicObject> rows = new ArrayList<>();
        for (Object pk : pks) {
            DynamicObject row = Store.load(type.getName(), pk);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows.toArray(new DynamicObject[0]);
    }

    /**
     * selectFields is ignored here too, so each record comes back whole rather than limited to the
     * listed fields.
     */
    public static DynamicObject[] load(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        return Query.records(entityName, Arrays.asList(filters), orderBy).toArray(new DynamicObject[0]);
    }

    /** The found records by their boxed key. */
    public static Map<Object, DynamicObject> loadFromCache(Object[] pks, DynamicObjectType type) {
        Map<Object, DynamicObject> rows = new LinkedHashMap<>();
        for (DynamicObject row : load(pks, type)) {
            rows.put(Store.key(row.getPkValue()), row);
        }
        return rows;
    }

    /** Fills each record's references from their keys. */
    public static void loadRefence(Object[] dataEntities, DynamicObjectType type) {
        for (Object entity : dataEntities) {
            for (IDataEntityProperty p : type.getProperties()) {
                if (p instanceof BasedataProp) {
                    ((DynamicObject) entity).get(p.getName());
                }
            }
        }
    }

    public static DynamicObject newDynamicObject(String entityName) {
        return Meta.type(entityName).createInstance();
    }
}
