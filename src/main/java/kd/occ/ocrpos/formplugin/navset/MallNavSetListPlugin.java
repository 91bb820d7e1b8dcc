package kd.occ.ocrpos.formplugin.navset;

import kd.bos.bill.OperationStatus;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;

public class MallNavSetListPlugin extends AbstractListPlugin {

    @Override
    public void beforeShowBill(BeforeShowBillFormEvent e) {
        super.beforeShowBill(e);
        OperationStatus status = e.getParameter().getStatus();
        // A record opened from the list, new or for edit, gets the list's frameworkdefine param, so
        // the form can default it and its parent picker can filter on it.
        if(status.equals(OperationStatus.ADDNEW) || status.equals(OperationStatus.EDIT)){
            e.getParameter().setCustomParam("frameworkdefine",
                    this.getView().getFormShowParameter().getCustomParam("frameworkdefine"));
        }
    }
}
