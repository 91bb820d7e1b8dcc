package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.host.Host;
import kd.bos.host.Meta;
import kd.bos.host.Query;
import kd.bos.host.Store;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.events.ListRowClickListener;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host platform's list view: the rows of a bill entity through the list filter,
 * the basedata core filters and (tree list, {@code bos_treelist}) the tree filter. Its plug-ins are
 * the list form's and the entity's list plug-ins. In a lookup list, OK ({@code btnok}), close
 * ({@code btnclose}) and a row double click close the form after their own events; in any other
 * list a row double click opens the row's bill for edit.
 */
public class AbstractListView extends FormView implements IListView {
    private final Meta entity;
    private final TreeListModel treeModel;
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private List<QFilter> basedataCoreFilters = new ArrayList<>();

    public AbstractListView(Meta form, Meta entity, ListShowParameter param, FormView parent) {
        super(form, form != null ? form.type : new DynamicObjectType(param.getFormId()), param, parent);
        this.entity = entity;
        this.treeModel = "bos_treelist".equals(param.getFormId()) ? new TreeListModel() : null;
    }

    private ListShowParameter listParameter() {
        return (ListShowParameter) param;
    }

    @Override
    protected Meta entityMeta() {
        return entity;
    }

    @Override
    protected List<String> pluginNames() {
        List<String> names = new ArrayList<>(super.pluginNames());
        names.addAll(entity.listPlugins);
        return names;
    }

    public TreeListModel getTreeModel() {
        return treeModel;
    }

    @Override
    protected void loadData(Map<String, Object> presets, EventObject e) {
        super.loadData(null, e);
        SetFilterEvent filterEvent = new SetFilterEvent(this, basedataCoreFilters);
        fire(AbstractListPlugin.class, p -> p.setFilter(filterEvent));
        basedataCoreFilters = filterEvent.getBasedataCoreQFilters();
        if (treeModel != null) {
            fire(AbstractTreeListPlugin.class, p -> p.initializeTree(e));
        }
    }

    @Override
    public void open(Map<String, Object> presets) {
        super.open(presets);
        tellRows();
    }

    private List<QFilter> filters() {
        List<QFilter> filters = new ArrayList<>(listParameter().getListFilterParameter().getQFilters());
        filters.add(listParameter().getListFilterParameter().getFilter());
        filters.addAll(basedataCoreFilters);
        if (treeModel != null) {
            filters.addAll(treeModel.getTreeFilter());
        }
        filters.remove(null);
        return filters;
    }

    /** The rows the list shows now. */
    public List<DynamicObject> rows() {
        return Query.records(entity.id, filters(), listParameter().getListFilterParameter().getOrderBy());
    }

    private void tellRows() {
        Host.tell(this, "rows", null, Host.listed(filters(), rows()));
    }

    @Override
    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    public void select(List<?> keys) {
        selectedRows.clear();
        keys.forEach(k -> selectedRows.add(new ListSelectedRow(Store.key(k))));
    }

    @Override
    protected List<DynamicObject> operated() {
        List<DynamicObject> records = new ArrayList<>();
        for (Object pk : selectedRows.getPrimaryKeyValues()) {
            records.add(Store.load(entity.id, pk));
        }
        return records;
    }

    @Override
    protected DynamicObject[] doOperation(String key) {
        if (!"new".equals(key)) {
            return super.doOperation(key);
        }
        // A new row of a tree list goes under the node selected.
        Map<String, Object> presets = treeModel == null || selectedRows.isEmpty() ? null
                : java.util.Collections.singletonMap("parent", selectedRows.get(0).getPrimaryKeyValue());
        showBill(null, OperationStatus.ADDNEW, presets);
        return new DynamicObject[0];
    }

    /** Opens the list's bill, new or on a row's key, after the list plug-ins' beforeShowBill. */
    private void showBill(Object pk, OperationStatus status, Map<String, Object> presets) {
        BillShowParameter bill = new BillShowParameter();
        bill.setFormId(entity.id);
        bill.setPkId(pk);
        bill.setStatus(status);
        bill.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        BeforeShowBillFormEvent event = new BeforeShowBillFormEvent(this, bill);
        fire(AbstractListPlugin.class, p -> p.beforeShowBill(event));
        Host.show(this, bill, presets);
    }

    @Override
    public void click(String key, Map<String, Object> params) {
        super.click(key, params);
        if (listParameter().isLookUp() && ("btnok".equals(key) || "btnclose".equals(key))) {
            close();
        }
    }

    /**
     * A row double click: the row is selected, the list controls' listeners hear it; then a lookup
     * list closes, and any other list opens the row's bill for edit.
     */
    public void doubleClick(Object key) {
        select(java.util.Collections.singletonList(key));
        for (BillList list : controlsOf(BillList.class)) {
            for (ListRowClickListener l : new ArrayList<>(list.getListRowClickListeners())) {
                l.listRowDoubleClick(new ListRowClickEvent(list));
            }
        }
        if (listParameter().isLookUp()) {
            close();
        } else {
            showBill(selectedRows.get(0).getPrimaryKeyValue(), OperationStatus.EDIT, null);
        }
    }

    /** A tree node refresh: the tree list plug-ins hear it, then the rows show again. */
    public void refreshNode() {
        RefreshNodeEvent event = new RefreshNodeEvent(treeModel);
        fire(AbstractTreeListPlugin.class, p -> p.refreshNode(event));
        tellRows();
    }
}
