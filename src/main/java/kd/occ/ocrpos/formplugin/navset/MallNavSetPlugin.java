/*
 * Keeps a nav bar record's frameworkdefine in step with its parent and with the framework the list
 * passes as a custom param. On a new record, and whenever parent changes, it copies the parent's
 * frameworkdefine, or the param when there is no parent. The parent picker is limited to nav bars
 * of the param's framework. The listener must be registered before the picker opens, so
 * registerListener does it.
 */
package kd.occ.ocrpos.formplugin.navset;

import java.util.EventObject;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;
import kd.occ.ocbase.common.util.DynamicObjectUtils;
import kd.occ.ocbase.common.util.F7Utils;

public class MallNavSetPlugin extends AbstractBasePlugIn implements BeforeF7SelectListener {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // The parent picker is limited to the same framework's nav bars in beforeF7Select.
        BasedataEdit parentEdit = this.getView().getControl("parent");
        if (parentEdit != null) {
            parentEdit.addBeforeF7SelectListener(this);
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        // Only new records are defaulted; an edited record keeps its stored framework.
        if(formShowParameter.getStatus() == OperationStatus.ADDNEW){
            DynamicObject dataEntity = this.getModel().getDataEntity(true);
            // A parent already present on the new data takes precedence over the param.
            DynamicObject doParent = DynamicObjectUtils.getDynamicObject(dataEntity, "parent");
            if(doParent != null){
                this.getView().getModel().setValue("frameworkdefine", doParent.get("frameworkdefine"));
            }else{
                Object frameworkId = formShowParameter.getCustomParam("frameworkdefine");
                this.getView().getModel().setValue("frameworkdefine", frameworkId);
            }
        }
    }


    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String fieldKey = e.getProperty().getName();
        // Only a parent change re-derives the framework; other fields leave it untouched.
        if(StringUtils.equals(fieldKey, "parent")){
            DynamicObject dataEntity = this.getModel().getDataEntity(true);
            DynamicObject doParent = DynamicObjectUtils.getDynamicObject(dataEntity, "parent");
            if (doParent != null) {
                this.getView().getModel().setValue("frameworkdefine", doParent.get("frameworkdefine"));
            }else {
                // Clearing the parent falls back to the list param, as on creation, so it never
                // keeps the old parent's value.
                this.getView().getModel().setValue("frameworkdefine", this.getView().getFormShowParameter().getCustomParam("frameworkdefine"));
            }
        }
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent evt) {
        String fieldKey = evt.getProperty().getName();
        if(StringUtils.equals(fieldKey, "parent")){
           // Opening the picker first writes the param into frameworkdefine, replacing any value
           // copied from an earlier parent, and then filters candidate parents by that same id.
           Object frameworkId = this.getView().getFormShowParameter().getCustomParam("frameworkdefine");
            this.getView().getModel().setValue("frameworkdefine", frameworkId);
            QFilter qFilter = new QFilter("frameworkdefine","=",frameworkId);
            F7Utils.addCustomF7Filter(evt, qFilter);
        }
    }
}
