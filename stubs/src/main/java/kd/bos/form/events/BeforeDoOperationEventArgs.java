package kd.bos.form.events;

import java.util.EventObject;

/**
 * Stand-in for the host platform's before-operation event; its source is the operation. A
 * cancel stops the operation.
 */
public class BeforeDoOperationEventArgs extends EventObject {
    private boolean cancel;

    public BeforeDoOperationEventArgs(Object operate) {
        super(operate);
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
