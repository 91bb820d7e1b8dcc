package kd.bos.dataentity.metadata;

/**
 * Stand-in for the host platform's entity property: a named field of an entity type.
 */
public interface IDataEntityProperty {
    String getName();
}
