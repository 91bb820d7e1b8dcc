package kd.bos.form.container;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

/**
 * Stand-in for the host platform's container: its item controls in order, and a background.
 */
public class Container extends Control {
    private final List<String> itemKeys;

    public Container(String key, IFormView view, List<String> itemKeys) {
        super(key, view);
        this.itemKeys = itemKeys;
    }

    public List<Control> getItems() {
        List<Control> items = new ArrayList<>();
        itemKeys.forEach(k -> items.add(getView().getControl(k)));
        return items;
    }

    public void setBackgroundImg(String url) {
        tell("backgroundImg", url);
    }
}
