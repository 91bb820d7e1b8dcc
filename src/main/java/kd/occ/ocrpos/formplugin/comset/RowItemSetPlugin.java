/*
 * Binds the settings of a horizontal goods row component from the "data" JSON custom parameter. It
 * sets the title text and style, and the styles for item title, description and price. It then
 * fills a goods entry whose rows refer to an item and an spu by id. beforeBindData parses the JSON
 * after the base fields are set and passes it to bindData. bindData appends rows through the model
 * and completes their references in one load call. A change to "datasrc" empties the goods rows.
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
 * @Description 横排商品
 */

public class RowItemSetPlugin extends ComSetTemplatePlugin {

    private static final String KEY_PICTURE = "picture";
    private static final String KEY_ITEMTITLE = "itemtitle";
    private static final String KEY_ITEM = "item";
    private static final String KEY_SPU = "spu";
    private static final String KEY_OPENURL = "openurl";
    private static final String KEY_ITEMDESC = "itemdesc";
    private static final String KEY_ITEMPRICE = "itemprice";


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
     * Header fields go through the model's setValue; the goods rows are then appended with addNew
     * without clearing first, so rows already in the model remain before the JSON rows.
     */
    private void bindData(JSONObject dataObj) {
        IDataModel dataModel = this.getView().getModel();
        dataModel.setValue("datasrc", dataObj.get("datasrc"));
        dataModel.setValue("maintitle", dataObj.get("maintitle"));
        dataModel.setValue("titlefontsize", dataObj.get("titlefontsize"));
        dataModel.setValue("titlefontcolor", dataObj.get("titlefontcolor"));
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
                // fastjson's getLongValue yields 0 for a missing "item_id", leaving the row's item
                // unset; a value such as 1001 is stored as the item's primary key.
                long itemId = jEntryItem.getLongValue(String.join("_", "item", "id"));
                if (itemId > 0L) {
                    DynamicObjectUtils.setDynamicObjectLPkValue(entryItem, "item", itemId);
                }

                // The spu reference uses the same positive-id rule, read from "spu_id".
                long spuId = jEntryItem.getLongValue(String.join("_", "spu", "id"));
                if (spuId > 0L) {
                    DynamicObjectUtils.setDynamicObjectLPkValue(entryItem, "spu", spuId);
                }

                // Only the picture source and item title are copied per row; other JSON keys on a
                // row are ignored.
                entryItem.set("picturesrc", jEntryItem.getString("picturesrc"));
                entryItem.set("itemtitle", jEntryItem.get("itemtitle"));
            }

            // Loads the references set by primary key above for all rows in one call, then
            // refreshes the grid once.
            BusinessDataServiceHelper.loadRefence(entryEntity.toArray(), entryEntity.getDynamicObjectType());
            this.getView().updateView("entryentity");
        }
    }

}
