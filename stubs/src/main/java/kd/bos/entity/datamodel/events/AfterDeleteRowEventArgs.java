package kd.bos.entity.datamodel.events;

import kd.bos.entity.property.EntryProp;

/**
 * Stand-in for the host platform's event after entry rows are deleted: the entry and the indexes
 * the rows had before the deletion.
 */
public class AfterDeleteRowEventArgs {
    private final EntryProp entryProp;
    private final int[] rowIndexs;

    public AfterDeleteRowEventArgs(EntryProp entryProp, int[] rowIndexs) {
        this.entryProp = entryProp;
        this.rowIndexs = rowIndexs;
    }

    public EntryProp getEntryProp() {
        return entryProp;
    }

    public int[] getRowIndexs() {
        return rowIndexs;
    }
}
