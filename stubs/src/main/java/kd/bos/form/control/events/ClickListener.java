package kd.bos.form.control.events;

import java.util.EventObject;

/**
 * Stand-in for the host platform's click listener.
 */
public interface ClickListener {
    default void beforeClick(BeforeClickEvent evt) {
    }

    default void click(EventObject evt) {
    }
}
