package kd.bos.form.control.events;

/**
 * Stand-in for the host platform's card row selection listener (the project handles none of
 * its events).
 */
public interface SelectRowsEventListener {
}
