package kd.bos.dataentity.serialization;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Values;
import kd.bos.util.JSONUtils;

/**
 * Stand-in for the host platform's record serializer: a record as JSON, with its references
 * (complex properties) and entries (collection properties) as the options say, and its type
 * name ({@code _type}) and state ({@code _state}: whether it has a key) when asked.
 */
public class DataEntitySerializer {

    public static String serializerToString(DynamicObject dataEntity, DataEntitySerializerOption option) {
        Map<String, Object> map = Values.toMap(dataEntity, option.isIncludeComplexProperty() ? 2 : 0,
                option.isIncludeCollectionProperty());
        if (option.isIncludeType()) {
            map.put("_type", dataEntity.getDynamicObjectType().getName());
        }
        if (option.isIncludeDataEntityState()) {
            map.put("_state", Values.toLong(dataEntity.getPkValue()) != 0 ? "saved" : "new");
        }
        try {
            return JSONUtils.toString(map);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
