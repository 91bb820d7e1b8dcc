package kd.bos.form.control.events;

import java.util.Map;

/**
 * Stand-in for the host platform's before-click event, sent before the click itself.
 */
public class BeforeClickEvent extends ClickEvent {

    public BeforeClickEvent(Object source, Map<String, Object> paramsMap) {
        super(source, paramsMap);
    }
}
