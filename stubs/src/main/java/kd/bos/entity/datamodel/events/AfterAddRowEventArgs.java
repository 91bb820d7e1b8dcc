package kd.bos.entity.datamodel.events;

import kd.bos.entity.property.EntryProp;

/**
 * Stand-in for the host platform's event after an entry row is added: the entry and the index
 * of the new row (the rows from there on moved down one).
 */
public class AfterAddRowEventArgs {
    private final EntryProp entryProp;
    private final int insertRow;

    public AfterAddRowEventArgs(EntryProp entryProp, int insertRow) {
        this.entryProp = entryProp;
        this.insertRow = insertRow;
    }

    public EntryProp getEntryProp() {
        return entryProp;
    }

    public int getInsertRow() {
        return insertRow;
    }
}
