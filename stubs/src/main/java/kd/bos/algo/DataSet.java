package kd.bos.algo;

import java.util.Iterator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * Stand-in for the host platform's data set: the rows of a query, read one by one, then closed.
 */
public class DataSet implements Iterable<DynamicObject>, AutoCloseable {
    private final DynamicObjectCollection rows;

    public DataSet(DynamicObjectCollection rows) {
        this.rows = rows;
    }

    @Override
    public Iterator<DynamicObject> iterator() {
        return rows.iterator();
    }

    /** The rows are in memory here, so closing holds nothing to release. */
    @Override
    public void close() {
    }
}
