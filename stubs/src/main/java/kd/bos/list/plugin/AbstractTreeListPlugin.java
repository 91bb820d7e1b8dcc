package kd.bos.list.plugin;

import java.util.EventObject;

import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.mvc.list.AbstractListView;
import kd.bos.mvc.list.TreeListModel;

/**
 * Stand-in for the host platform's tree list plug-in base: told when the tree initializes and
 * when a node refreshes.
 */
public class AbstractTreeListPlugin extends AbstractListPlugin {

    public void initializeTree(EventObject e) {
    }

    public void refreshNode(RefreshNodeEvent e) {
    }

    public TreeListModel getTreeModel() {
        return ((AbstractListView) getView()).getTreeModel();
    }
}
