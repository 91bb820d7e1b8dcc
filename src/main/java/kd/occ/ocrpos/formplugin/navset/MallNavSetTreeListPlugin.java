/*
 * Limits the nav bar tree to the framework passed as the frameworkdefine custom param. The filter
 * is applied when the tree initializes, using the view's tree model, and again on each node
 * refresh, using the event's model.
 */
package kd.occ.ocrpos.formplugin.navset;

import java.util.Collections;
import java.util.EventObject;

import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QFilter;
import kd.occ.ocbase.common.util.CommonUtils;

public class MallNavSetTreeListPlugin extends AbstractTreeListPlugin {

    @Override
    public void initializeTree(EventObject e) {
        super.initializeTree(e);
        setTreeListFilter(null);
    }

    @Override
    public void refreshNode(RefreshNodeEvent e) {
        super.refreshNode(e);
        TreeListModel treeListModel = (TreeListModel)e.getSource();
        setTreeListFilter(treeListModel);
    }

    private void setTreeListFilter(TreeListModel treeListModel){
        if(treeListModel == null){
            treeListModel = ((TreeListModel)this.getTreeModel());
        }
        // Without the param the tree stays unfiltered.
        if(this.getView().getFormShowParameter().getCustomParam("frameworkdefine") != null) {
            long frameworkDefineId = CommonUtils.stringToLong(this.getView().getFormShowParameter().getCustomParam("frameworkdefine"));
            // A framework condition is added only when none exists, and setTreeFilter replaces the
            // whole filter list with that single condition.
            boolean anyMatchFd = treeListModel.getTreeFilter().stream().anyMatch(x -> x.getProperty().equals("frameworkdefine"));
            // A param that converts to 0 or less adds no filter.
            if(frameworkDefineId > 0 && !anyMatchFd){
                QFilter qFilter = new QFilter("frameworkdefine","=", frameworkDefineId);
                treeListModel.setTreeFilter(Collections.singletonList(qFilter));
            }
        }

    }
}
