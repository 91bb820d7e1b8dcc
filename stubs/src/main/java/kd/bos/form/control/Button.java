package kd.bos.form.control;

import kd.bos.form.IFormView;

/**
 * Stand-in for the host platform's button control.
 */
public class Button extends Control {

    public Button(String key, IFormView view) {
        super(key, view);
    }
}
