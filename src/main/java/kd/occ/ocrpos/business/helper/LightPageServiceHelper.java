/*
 * Loads a light page setting by id and returns it only when its enable flag is set; a missing and
 * a disabled setting both yield null, so callers cannot tell them apart.
 */
package kd.occ.ocrpos.business.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 
 * 单页服务帮助类
 */
public class LightPageServiceHelper {

    /**
     * 获取单页定义
     * 
     * @param lightPageId
     */
    public static final DynamicObject getLightPageSetting(Long lightPageId) {
        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle(lightPageId, "ocrpos_lightpageset");
        if (dynamicObject != null && dynamicObject.getBoolean("enable")) {
            return dynamicObject;
        }
        return null;
    }
}
