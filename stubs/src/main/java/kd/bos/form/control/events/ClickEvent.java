package kd.bos.form.control.events;

import java.util.EventObject;
import java.util.Map;

/**
 * Stand-in for the host platform's click event: the control and the client's parameters.
 */
public class ClickEvent extends EventObject {
    private final Map<String, Object> paramsMap;

    public ClickEvent(Object source, Map<String, Object> paramsMap) {
        super(source);
        this.paramsMap = paramsMap;
    }

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }
}
