/*
 * Binds the settings of a quick scroll area component from the "data" JSON custom parameter. These
 * are a class level, five numbered slots (page type, picture, light page, entity object and open
 * URL), and an item class entry list. beforeBindData clears the item class rows, gathers their
 * ids, loads them from cache in one call, and hands everything to bindData. This plugin listens to
 * both the base "moduledata" picker and its own "itemclass" picker, limiting the latter to level 1
 * records. A change to "dataway" empties the item class rows.
 */
package kd.occ.ocrpos.formplugin.comset;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ocbase.common.util.DynamicObjectUtils;
import kd.occ.ocbase.common.util.F7Utils;

/**
 * @Description 快捷滚动区
 */

public class IcScrollSetPlugin extends ComSetTemplatePlugin implements BeforeF7SelectListener {

    /**
     * The five prefixes below get a slot number from 1 to 5 appended in bindData, giving field
     * names such as "pagetype3".
     */
    private static final String KEY_PAGETYPE = "pagetype";
    private static final String KEY_PICTURE = "picture";
    private static final String KEY_LIGHTPAGE = "lightpage";
    private static final String KEY_ENTITYOBJECT = "entityobject";
    private static final String KEY_OPENURL = "openurl";
    

    /**
     * The base call registers the "moduledata" listener; this one adds the same listener on
     * "itemclass" when that control exists.
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        BasedataEdit baseEdit = this.getView().getControl("itemclass");
        if (baseEdit != null) {
            baseEdit.addBeforeF7SelectListener(this);
        }

    }

    /**
     * Unlike the column plugin, the rows are cleared whenever the collection exists, even if the
     * JSON has no "itemclassentity" array, so the form then ends with no item class rows.
     */
    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        String data = (String)this.getView().getFormShowParameter().getCustomParam("data");
        if (data != null && !StringUtils.isEmpty(data)) {
            JSONObject dataObj = JSONObject.parseObject(data);
            DynamicObject dataEntity = this.getView().getModel().getDataEntity(true);
            JSONArray entryArray = dataObj.getJSONArray("itemclassentity");
            DynamicObjectCollection itemClassEntryColl = DynamicObjectUtils.getDynamicObjectCollection(dataEntity, "itemclassentity");
            // Stops without touching the form when the model has no item class entry collection.
            if (itemClassEntryColl == null) {
                return;
            } else {
                itemClassEntryColl.clear();
                Set<Long> itemClassIds = new HashSet<>(0);
                this.getBaseDataID(entryArray, itemClassIds);
                Map<Object, DynamicObject> itemClassMap = new HashMap<>(0);
                DynamicObjectType itemClassEntityType = EntityMetadataCache.getDataEntityType("mdr_item_class");
                if (itemClassIds.size() > 0) {
                    itemClassMap = BusinessDataServiceHelper.loadFromCache(itemClassIds.toArray(), itemClassEntityType);
                }

                this.bindData(itemClassEntryColl, dataObj, entryArray, itemClassMap);
            }
        }
    }

    /**
     * Any change to "dataway" drops every item class row and refreshes the grid.
     */
    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        // 获取字段
        String fieldName = e.getProperty().getName();
        // 数据方式变更时清空分类分录
        if (StringUtils.equals(fieldName, "dataway")) {
            // 获取单据体
            DynamicObject dataEntity = this.getModel().getDataEntity(true);
            DynamicObjectCollection entryEntity = DynamicObjectUtils.getDynamicObjectCollection(dataEntity, "itemclassentity");
            entryEntity.clear();
            this.getView().updateView("itemclassentity");
        }
    }

    /**
     * The super call keeps the base "moduledata" filter in effect; the "itemclass" picker is
     * further limited to records with level equal to 1.
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent evt) {
        super.beforeF7Select(evt);
        String propertyName = evt.getProperty().getName();
        if (StringUtils.equals(propertyName, "itemclass")) {
            QFilter qFilter = new QFilter("level", "=", 1);
            F7Utils.addF7Filter(evt, qFilter);
        }

    }

    /**
     * Each slot maps JSON keys to fields; for example, slot 2 sets "pagetype2", "picture2" and
     * "openurl2" from matching keys, while "lightpage2" and "entityobject2" are set from the ids
     * under "lightpage2_id" and "entityobject2_id".
     */
    private void bindData(DynamicObjectCollection entryColl, JSONObject dataObj, JSONArray entryArray, Map<Object, DynamicObject> itemClassMap) {
        IDataModel dataModel = this.getView().getModel();
        if (dataObj != null) {
            dataModel.setValue("classlevel", dataObj.get("classlevel"));
            for(int i = 1; i <= 5; i++) {
                String pageType = KEY_PAGETYPE + i;
                String picture = KEY_PICTURE + i;
                String lightPage = KEY_LIGHTPAGE + i;
                String entityObject = KEY_ENTITYOBJECT + i;
                String openUrl = KEY_OPENURL + i;

                dataModel.setValue(pageType, dataObj.get(pageType));
                dataModel.setValue(picture, dataObj.get(picture));
                dataModel.setValue(lightPage, dataObj.get(String.join("_", lightPage, "id")));
                dataModel.setValue(entityObject, dataObj.get(String.join("_", entityObject, "id")));
                dataModel.setValue(openUrl, dataObj.get(openUrl));
            }
        }

        // No size check here, so an empty array adds no rows but still runs the reference load and
        // the grid refresh.
        if (entryColl != null && entryArray != null) {
            for (Object itemObj : entryArray) {
                JSONObject entryItem = (JSONObject)itemObj;
                DynamicObject newEntry = (DynamicObject)entryColl.getDynamicObjectType().createInstance();
                newEntry.set("itemfontsize", entryItem.get("itemfontsize"));
                newEntry.set("itemfontcolor", entryItem.get("itemfontcolor"));
                // Only a positive "itemclass_id" is looked up; an id absent from the loaded map
                // sets the field to null.
                long itemClassId = CommonUtils.stringToLong(entryItem.get(String.join("_", "itemclass", "id")));
                if (itemClassId > 0L) {
                    newEntry.set("itemclass", itemClassMap.get(itemClassId));
                }

                entryColl.add(newEntry);
            }

            // Fills referenced data for all rows in one call after they are added, then refreshes
            // the grid once.
            BusinessDataServiceHelper.loadRefence(entryColl.toArray(), entryColl.getDynamicObjectType());
            this.getView().updateView("itemclassentity");
        }
    }

    /**
     * Adds the converted "itemclass_id" of every non-null row to the set, which merges duplicates
     * so each class is loaded once.
     */
    private void getBaseDataID(JSONArray entryArray, Set<Long> itemClassIds) {
        if (entryArray != null && entryArray.size() != 0) {
            for (Object itemObj : entryArray) {
                JSONObject entryItem = (JSONObject)itemObj;
                if (entryItem != null) {
                    itemClassIds.add(CommonUtils.stringToLong(entryItem.get(String.join("_", "itemclass", "id"))));
                }
            }
        }
    }

}
