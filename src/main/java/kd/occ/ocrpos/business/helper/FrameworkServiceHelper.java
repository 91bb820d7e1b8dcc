/*
 * Looks up the single enabled framework definition through the cached loader, reading only the
 * listed fields. The form-id method builds on the record method, so both see the same enabled
 * definition, and it returns null when none is enabled.
 */
package kd.occ.ocrpos.business.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ocbase.common.enums.EnableStatusEnum;

/**
 * 
 * 框架定义缓存
 */
public class FrameworkServiceHelper {

    /**
     * 获取启用的框架定义
     *
     */
    public static final DynamicObject getEnabledFramework() {
        QFilter qFilter = new QFilter("enable", QCP.equals, EnableStatusEnum.ENABLE.getValue());
        String selectFields = String.join(",", "id", "number", "name", "entityobject", "malllogo", "uitheme");
        return BusinessDataServiceHelper.loadSingleFromCache("ocrpos_framework_define", selectFields,
                qFilter.toArray());
    }

    /**
     * 获取启用的框架定义的入口单据标识
     */
    public static final String getEnabledFrameworkFormId() {
        DynamicObject frameworkObj = getEnabledFramework();
        if (frameworkObj == null) {
            return null;
        }
        // Returns the number of the linked entity object, which callers use as the entry form
        // identifier.
        return frameworkObj.getDynamicObject("entityobject").getString("number");
    }
}
