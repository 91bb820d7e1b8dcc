package kd.occ.ocbase.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * Stand-in for the sibling application's record helpers: null-safe reads of a record (a missing
 * record or property gives the empty value), paths {@code a.b} included.
 */
public class DynamicObjectUtils {

    private static boolean has(DynamicObject obj, String key) {
        return obj != null && obj.getDynamicObjectType().getProperty(key.split("\\.")[0]) != null;
    }

    public static long getLong(DynamicObject obj, String key) {
        return has(obj, key) ? obj.getLong(key) : 0L;
    }

    public static int getInt(DynamicObject obj, String key) {
        return has(obj, key) ? obj.getInt(key) : 0;
    }

    public static boolean getBoolean(DynamicObject obj, String key) {
        return has(obj, key) && obj.getBoolean(key);
    }

    public static String getString(DynamicObject obj, String key) {
        return has(obj, key) ? obj.getString(key) : null;
    }

    public static DynamicObject getDynamicObject(DynamicObject obj, String key) {
        return has(obj, key) ? obj.getDynamicObject(key) : null;
    }

    public static DynamicObjectCollection getDynamicObjectCollection(DynamicObject obj, String key) {
        return has(obj, key) ? obj.getDynamicObjectCollection(key) : null;
    }

    public static long getPkValue(DynamicObject obj) {
        return obj == null ? 0L : getLong(obj, "id");
    }

    /** The key of a basedata field. */
    public static long getPkValue(DynamicObject obj, String key) {
        return getLong(obj, key + "_id");
    }

    /** Sets a basedata field by its key. */
    public static void setDynamicObjectLPkValue(DynamicObject obj, String key, long pk) {
        obj.set(key, pk);
    }
}
