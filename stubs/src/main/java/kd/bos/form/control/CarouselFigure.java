package kd.bos.form.control;

import kd.bos.form.IFormView;

/**
 * Stand-in for the host platform's carousel of pictures control.
 */
public class CarouselFigure extends Control {

    public CarouselFigure(String key, IFormView view) {
        super(key, view);
    }
}
