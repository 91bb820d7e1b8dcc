/*
 * Opens the navigation bar settings of a mall framework after the list operation donavset
 * succeeds. afterDoOperation checks the operation result and the selection. showForm then opens a
 * tree list of ocrpos_mall_navbar records in a new main tab, filtered to the chosen framework
 * definition.
 */
package kd.occ.ocrpos.formplugin.fxdefine;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.IListView;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;

/**
 * 功能描述:商城框架定义列表界面插件
 */
public class MallFrameworkDefineListPlugin extends AbstractListPlugin {

    private static final String OP_navset = "donavset";

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();

        // A null or failed result stops here, so a failed operation opens no form and shows no
        // selection message.
        if (args.getOperationResult() == null || !args.getOperationResult().isSuccess()) {
            return;
        }

        if (StringUtils.equals(operateKey, OP_navset)) {
            ListSelectedRowCollection lstSelectedRow = ((IListView) this.getView()).getSelectedRows();
            if (lstSelectedRow == null || lstSelectedRow.size() == 0) {
                this.getView().showMessage("请选择商城框架模板");
                return;
            }
            // With several rows selected, only the first primary key is used.
            Object pkValue = lstSelectedRow.getPrimaryKeyValues()[0];
            showForm(pkValue);
        }
    }


    private void showForm(Object pkValue) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);

        parameter.setFormId("bos_treelist");
        parameter.setBillFormId("ocrpos_mall_navbar");

        // Limits the list to navbar records whose frameworkdefine equals the key; the same key
        // also reaches the opened list as a custom parameter.
        QFilter qFilter = new QFilter("frameworkdefine", "=", pkValue);

        ListFilterParameter listFilterParameter = new ListFilterParameter();
        listFilterParameter.setFilter(qFilter);

        parameter.setListFilterParameter(listFilterParameter);

        parameter.setCustomParam("frameworkdefine", pkValue);
        this.getView().showForm(parameter);
    }
}
