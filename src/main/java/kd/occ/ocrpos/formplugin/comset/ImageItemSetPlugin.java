/*
 * Binds the settings of an image-and-text goods component from the "data" JSON custom parameter.
 * It sets the header icon, picture, title and subtitle styles, and the styles for item title,
 * description and price. It then fills a goods entry whose rows refer to an item and an spu by id.
 * Rows are added through the model, and their references are completed in one load call at the
 * end. A change to "datasrc" empties the goods rows.
 */
package kd.occ.ocrpos.formplugin.comset;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ocbase.common.util.DynamicObjectUtils;

/**
 * @Description 图文商品
 */

public class ImageItemSetPlugin extends ComSetTemplatePlugin {


    /**
     * bindData runs only when "data" is present, not empty, and parses to a non-null JSON object.
     */
    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        String data = (String)this.getView().getFormShowParameter().getCustomParam("data");
        if (data != null && !StringUtils.isEmpty(data)) {
            JSONObject dataObj = JSONObject.parseObject(data);
            if (dataObj == null) {
                return;
            }

            this.bindData(dataObj);
        }
    }

    /**
     * Any change to "datasrc" drops every goods row and refreshes the grid.
     */
    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        // 获取字段
        String fieldName = e.getProperty().getName();
        // 数据来源变更时清空商品分录
        if (StringUtils.equals(fieldName, "datasrc")) {
            // 获取单据体
            DynamicObject dataEntity = this.getModel().getDataEntity(true);
            DynamicObjectCollection entryEntity = DynamicObjectUtils.getDynamicObjectCollection(dataEntity, "entryentity");
            entryEntity.clear();
            this.getView().updateView("entryentity");
        }
    }

    /**
     * The rows are appended with addNew and the entry is not cleared first, so any rows already in
     * the model stay ahead of the JSON rows.
     */
    private void bindData(JSONObject dataObj) {
        IDataModel dataModel = this.getView().getModel();
        dataModel.setValue("datasrc", dataObj.get("datasrc"));
        dataModel.setValue("mainicon", dataObj.get("mainicon"));
        dataModel.setValue("picture", dataObj.get("picture"));
        dataModel.setValue("maintitle", dataObj.get("maintitle"));
        dataModel.setValue("fontsize", dataObj.get("fontsize"));
        dataModel.setValue("fontcolor", dataObj.get("fontcolor"));
        dataModel.setValue("subhead", dataObj.get("subhead"));
        dataModel.setValue("subfontsize", dataObj.get("subfontsize"));
        dataModel.setValue("subfontcolor", dataObj.get("subfontcolor"));

        dataModel.setValue("itemtitlefontsize", dataObj.get("itemtitlefontsize"));
        dataModel.setValue("itemtitlefontcolor", dataObj.get("itemtitlefontcolor"));
        dataModel.setValue("itemdescfontsize", dataObj.get("itemdescfontsize"));
        dataModel.setValue("itemdescfontcolor", dataObj.get("itemdescfontcolor"));
        dataModel.setValue("itempricefontsize", dataObj.get("itempricefontsize"));
        dataModel.setValue("itempricefontcolor", dataObj.get("itempricefontcolor"));
        JSONArray entryArray = dataObj.getJSONArray("entryentity");
        if (entryArray != null && entryArray.size() != 0) {
            DynamicObjectCollection entryEntity = dataModel.getEntryEntity("entryentity");
            for (Object oEntryItem : entryArray) {
                JSONObject jEntryItem = (JSONObject)oEntryItem;
                DynamicObject entryItem = entryEntity.addNew();
                // fastjson's getLongValue yields 0 when "item_id" is absent, so such rows get no
                // item; for example "item_id": 1001 sets the item reference by primary key 1001.
                long itemId = jEntryItem.getLongValue(String.join("_", "item", "id"));
                if (itemId > 0L) {
                    DynamicObjectUtils.setDynamicObjectLPkValue(entryItem, "item", itemId);
                }

                // The spu reference follows the same rule, using "spu_id".
                long spuId = jEntryItem.getLongValue(String.join("_", "spu", "id"));
                if (spuId > 0L) {
                    DynamicObjectUtils.setDynamicObjectLPkValue(entryItem, "spu", spuId);
                }

                entryItem.set("picturesrc", jEntryItem.getString("picturesrc"));
                entryItem.set("itemtitle", jEntryItem.get("itemtitle"));
            }

            // The references set only by primary key above are loaded for all rows in one call,
            // before the grid is refreshed.
            BusinessDataServiceHelper.loadRefence(entryEntity.toArray(), entryEntity.getDynamicObjectType());
            this.getView().updateView("entryentity");
        }
    }

}
