package kd.bos.form.control.events;

/**
 * Stand-in for the host platform's entry row click listener.
 */
public interface RowClickEventListener {
    default void entryRowClick(RowClickEvent evt) {
    }
}
