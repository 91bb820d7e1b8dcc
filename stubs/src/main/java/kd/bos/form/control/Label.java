package kd.bos.form.control;

import kd.bos.form.IFormView;

/**
 * Stand-in for the host platform's label control.
 */
public class Label extends Control {

    public Label(String key, IFormView view) {
        super(key, view);
    }

    public void setText(String text) {
        tell("text", text);
    }
}
