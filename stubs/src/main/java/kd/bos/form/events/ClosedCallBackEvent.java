package kd.bos.form.events;

import java.util.EventObject;

/**
 * Stand-in for the host platform's closed-callback event: the callback's action id and the data
 * the closed form returned.
 */
public class ClosedCallBackEvent extends EventObject {
    private final String actionId;
    private final Object returnData;

    public ClosedCallBackEvent(Object source, String actionId, Object returnData) {
        super(source);
        this.actionId = actionId;
        this.returnData = returnData;
    }

    public String getActionId() {
        return actionId;
    }

    public Object getReturnData() {
        return returnData;
    }
}
