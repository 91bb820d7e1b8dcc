package kd.bos.form.events;

import java.util.EventObject;

/**
 * Stand-in for the host platform's before-close event; its source is the view. A cancel keeps
 * the form open.
 */
public class BeforeClosedEvent extends EventObject {
    private boolean cancel;

    public BeforeClosedEvent(Object view) {
        super(view);
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
