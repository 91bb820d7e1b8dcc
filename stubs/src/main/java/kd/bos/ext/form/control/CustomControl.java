package kd.bos.ext.form.control;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

/**
 * Stand-in for the host platform's custom control: data sent to its client-side component.
 */
public class CustomControl extends Control {

    public CustomControl(String key, IFormView view) {
        super(key, view);
    }

    public void setData(Object data) {
        tell("data", data);
    }
}
