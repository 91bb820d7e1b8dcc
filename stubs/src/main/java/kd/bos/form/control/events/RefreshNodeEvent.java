package kd.bos.form.control.events;

import java.util.EventObject;

/**
 * Stand-in for the host platform's tree node refresh event; its source is the tree list model.
 */
public class RefreshNodeEvent extends EventObject {

    public RefreshNodeEvent(Object treeModel) {
        super(treeModel);
    }
}
