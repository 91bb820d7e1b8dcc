package kd.bos.form.control;

import kd.bos.form.IFormView;

/**
 * Stand-in for the host platform's image control.
 */
public class Image extends Control {

    public Image(String key, IFormView view) {
        super(key, view);
    }

    public void setUrl(String url) {
        tell("url", url);
    }
}
