package kd.occ.ocrpos.formplugin.navset;

import kd.bos.bill.OperationStatus;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;

public class MallNavSetListPlugin extends AbstractListPlugin {

    @Override
    public void beforeShowBill(BeforeShowBillFormEvent e) {
        super.beforeShowBill(e);
        OperationStatus status = e.getParameter().getStatus();
        // A new record opened from the list inherits the list's frameworkdefine param, so the form
        // can default it.
        if(status.equals(OperationStatus.ADDNEW)){
            e.getParameter().setCustomParam("frameworkdefine",
                    this.getView().getFormShowParameter().getCustomParam("frameworkdefine"));
        }
    }
}
