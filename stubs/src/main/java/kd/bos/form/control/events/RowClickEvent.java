package kd.bos.form.control.events;

import java.util.EventObject;

/**
 * Stand-in for the host platform's entry row click event: the grid and the row.
 */
public class RowClickEvent extends EventObject {
    private final int row;

    public RowClickEvent(Object source, int row) {
        super(source);
        this.row = row;
    }

    public int getRow() {
        return row;
    }
}
