package kd.bos.entity;

import kd.bos.host.Meta;

/**
 * Stand-in for the host platform's entity metadata cache, read from metadata/&lt;id&gt;.json.
 */
public class EntityMetadataCache {

    public static MainEntityType getDataEntityType(String entityName) {
        return Meta.type(entityName);
    }
}
