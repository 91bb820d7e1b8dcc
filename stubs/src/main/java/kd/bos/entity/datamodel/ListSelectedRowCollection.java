package kd.bos.entity.datamodel;

import java.util.ArrayList;

/**
 * Stand-in for the host platform's selected rows of a list, in selection order.
 */
public class ListSelectedRowCollection extends ArrayList<ListSelectedRow> {

    public Object[] getPrimaryKeyValues() {
        return stream().map(ListSelectedRow::getPrimaryKeyValue).toArray();
    }
}
