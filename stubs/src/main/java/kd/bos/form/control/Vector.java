package kd.bos.form.control;

import kd.bos.form.IFormView;

/**
 * Stand-in for the host platform's vector (icon) control.
 */
public class Vector extends Control {

    public Vector(String key, IFormView view) {
        super(key, view);
    }
}
