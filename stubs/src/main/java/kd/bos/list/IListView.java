package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.IFormView;

/**
 * Stand-in for the host platform's list view: a form view with selected rows.
 */
public interface IListView extends IFormView {
    ListSelectedRowCollection getSelectedRows();
}
