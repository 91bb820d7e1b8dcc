/*
 * Serves as the base form plugin for the component settings plugins in this package. It binds the
 * fields they share ("dataway", "moduledata" and "showwidth") from the "data" JSON custom
 * parameter. It also narrows the "moduledata" base data picker to records whose module type
 * matches the "moduletype" custom parameter. Subclasses call these methods through super first, so
 * the shared fields are in place before their own binding. serializerToString turns a data entity
 * into a string for callers.
 */
package kd.occ.ocrpos.formplugin.comset;

import com.alibaba.fastjson.JSONObject;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.DataEntitySerializer;
import kd.bos.dataentity.serialization.DataEntitySerializerOption;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ocbase.common.util.F7Utils;

/**
 * @Description 模板组件模板
 */
public class ComSetTemplatePlugin extends AbstractFormPlugin implements BeforeF7SelectListener {

    private static final String KEY_ROWINDEX = "rowindex";
    private static final String KEY_ENTITYID = "entityid";
    private static final String KEY_DATA = "data";

    /**
     * The listener is added only when the form has a "moduledata" control, so forms without that
     * field still open.
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        BasedataEdit baseEdit = this.getView().getControl("moduledata");
        if (baseEdit != null) {
            baseEdit.addBeforeF7SelectListener(this);
        }
    }

    /**
     * 数据绑定前事件
     * @param e
     */
    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        String data = (String)this.getView().getFormShowParameter().getCustomParam(KEY_DATA);
        if (data != null && !StringUtils.isEmpty(data)) {
            JSONObject dataObj = JSONObject.parseObject(data);
            this.getView().getModel().setValue("dataway", dataObj.get("dataway"));
            // The JSON carries the module data reference as its id under "moduledata_id", and that
            // id is set straight onto the base data field.
            this.getView().getModel().setValue("moduledata", dataObj.get(String.join("_", "moduledata", "id")));
            this.getView().getModel().setValue("showwidth", dataObj.get("showwidth"));
        }
    }

    /**
     * Only the "moduledata" picker is filtered; for example, a "moduletype" parameter of "42"
     * limits the list to records whose moduletype.fbasedataid equals 42.
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent evt) {
        String propertyName = evt.getProperty().getName();
        if (StringUtils.equals(propertyName, "moduledata")) {

            // 获取页面参数-moduletype
            long moduleTypeId = CommonUtils.stringToLong(this.getView().getFormShowParameter().getCustomParam("moduletype"));

            // 设置查询结果的过滤条件
            QFilter qFilter = new QFilter("moduletype.fbasedataid", "=", moduleTypeId);
            F7Utils.addF7Filter(evt, qFilter);
        }

    }

    /**
     * 序列化对象成字符串
     *
     * @param dataEntity
     * @return
     */
    public String serializerToString(DynamicObject dataEntity) {
        // 格式化
        DataEntitySerializerOption option = new DataEntitySerializerOption();
        // Leaves out entity state and type information but keeps nested objects and entry
        // collections, so the string carries the rows as well as the header values.
        option.setIncludeDataEntityState(false);
        option.setIncludeComplexProperty(true);
        option.setIncludeCollectionProperty(true);
        option.setIncludeType(false);

        // 执行序列化
        return DataEntitySerializer.serializerToString(dataEntity, option);
    }


}
