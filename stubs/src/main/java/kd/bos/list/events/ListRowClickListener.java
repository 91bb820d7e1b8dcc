package kd.bos.list.events;

/**
 * Stand-in for the host platform's list row click listener.
 */
public interface ListRowClickListener {
    default void listRowDoubleClick(ListRowClickEvent evt) {
    }
}
