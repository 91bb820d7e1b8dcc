package kd.bos.list.events;

import java.util.EventObject;

/**
 * Stand-in for the host platform's list row click event; its source is the list control.
 */
public class ListRowClickEvent extends EventObject {

    public ListRowClickEvent(Object source) {
        super(source);
    }
}
