/*
 * Rebuilds a multi-column component's settings on the form from a JSON string passed as the "data"
 * custom parameter. beforeBindData lets the base class set the shared fields first, then calls
 * getBaseDataID to gather the spu and item ids of every sub-entry. It loads each base data type
 * from cache in one batched call, and then bindData rebuilds the column rows and their sub-rows
 * from the JSON using the two loaded maps. The JSON rows replace whatever column rows the model
 * held before.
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
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ocbase.common.util.DynamicObjectUtils;

/**
 * @Description 多列组件
 */

public class ColumnSetPlugin extends ComSetTemplatePlugin{

    /**
     * Does nothing beyond the base binding when "data" is missing or empty, when the JSON has no
     * "entryentity" array, when that array is empty, or when the model lacks the entry collection;
     * in those cases the existing rows are kept.
     */
    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        String data = (String)this.getView().getFormShowParameter().getCustomParam("data");
        if (data != null && !StringUtils.isEmpty(data)) {
            JSONObject dataObj = JSONObject.parseObject(data);
            DynamicObject dataEntity = this.getView().getModel().getDataEntity(true);
            JSONArray entryArray = dataObj.getJSONArray("entryentity");
            DynamicObjectCollection entryColl = DynamicObjectUtils.getDynamicObjectCollection(dataEntity, "entryentity");
            if (entryColl != null && entryArray != null && entryArray.size() != 0) {
                // Cleared before rebuilding so the JSON rows replace the model's rows instead of
                // being appended after them.
                entryColl.clear();
                Set<Long> spuIds = new HashSet<>(0);
                Set<Long> itemIds = new HashSet<>(0);
                // Ids are collected up front so that each base data type is fetched once for all
                // columns, not once per sub-row.
                this.getBaseDataID(entryArray, spuIds, itemIds);
                DynamicObjectType spuEntityType = EntityMetadataCache.getDataEntityType("ocdbd_spu");
                DynamicObjectType itemEntityType = EntityMetadataCache.getDataEntityType("ocdbd_iteminfo");
                Map<Object, DynamicObject> spuMap = new HashMap<>(0);
                Map<Object, DynamicObject> itemMap = new HashMap<>(0);
                // Skipped when no ids were found; the empty map stays in place and any lookup in
                // bindData then returns null.
                if (spuIds.size() > 0) {
                    spuMap = BusinessDataServiceHelper.loadFromCache(spuIds.toArray(), spuEntityType);
                }

                if (itemIds.size() > 0) {
                    itemMap = BusinessDataServiceHelper.loadFromCache(itemIds.toArray(), itemEntityType);
                }

                this.bindData(dataObj, entryColl, entryArray, spuMap, itemMap);
            }
        }
    }

    /**
     * Sets the title fields, then adds one row per column with its sub-rows. A column with no
     * sub-entries is added too, with its title and settings.
     */
    private void bindData(JSONObject dataObj, DynamicObjectCollection entryColl, JSONArray entryArray, Map<Object, DynamicObject> spuMap, Map<Object, DynamicObject> itemMap) {
        // Header fields are set through the model, while the rows below are written straight onto
        // the data entity, which is why the grid needs the explicit refresh at the end.
        if (dataObj != null) {
            this.getModel().setValue("maintitle", dataObj.get("maintitle"));
            this.getModel().setValue("titlefontsize", dataObj.get("titlefontsize"));
            this.getModel().setValue("titlefontcolor", dataObj.get("titlefontcolor"));
        }

        if (entryColl != null && entryArray != null && entryArray.size() != 0) {
            for (Object itemObj : entryArray) {
                JSONObject entryItem = (JSONObject)itemObj;
                // New rows are created from the collection's own type so they carry the entry
                // schema, including the nested "subentryentity" collection used below.
                DynamicObject newEntry = (DynamicObject)entryColl.getDynamicObjectType().createInstance();
                newEntry.set("columntitle", entryItem.get("columntitle"));
                newEntry.set("fontsize", entryItem.get("fontsize"));
                newEntry.set("fontcolor", entryItem.get("fontcolor"));
                newEntry.set("datasrc", entryItem.get("datasrc"));
                JSONArray subEntryArray = entryItem.getJSONArray("subentryentity");
                if (subEntryArray != null && subEntryArray.size() != 0) {
                    DynamicObjectCollection subEntryColl = DynamicObjectUtils.getDynamicObjectCollection(newEntry, "subentryentity");
                    subEntryColl.clear();
                    for (Object subItemObj : subEntryArray) {
                        JSONObject subEntryItem = (JSONObject)subItemObj;
                        DynamicObject subEntry = (DynamicObject)subEntryColl.getDynamicObjectType().createInstance();
                        subEntry.set("seq", subEntryItem.get("seq"));
                        subEntry.set("itemtitle", subEntryItem.get("itemtitle"));
                        subEntry.set("itemfontsize", subEntryItem.get("itemfontsize"));
                        subEntry.set("itemfontcolor", subEntryItem.get("itemfontcolor"));
                        // The JSON stores the reference under the flattened key "item_id"; for
                        // example "item_id": "1001" becomes 1001 and is looked up in itemMap,
                        // while ids that are not positive are left unset, and an id absent from
                        // the map sets the field to null.
                        long itemId = CommonUtils.stringToLong(subEntryItem.get(String.join("_", "item", "id")));
                        if (itemId > 0L) {
                            subEntry.set("item", itemMap.get(itemId));
                        }

                        // Same rule as for the item: only a positive "spu_id" is looked up, in
                        // spuMap.
                        long spuId = CommonUtils.stringToLong(subEntryItem.get(String.join("_", "spu", "id")));
                        if (spuId > 0L) {
                            subEntry.set("spu", spuMap.get(spuId));
                        }

                        subEntry.set("itemprice", subEntryItem.get("itemprice"));
                        subEntry.set("picturesrc", subEntryItem.get("picturesrc"));
                        subEntryColl.add(subEntry);
                    }

                    // Fills the referenced base data on all of this column's sub-rows in one call,
                    // after every sub-row has been added.
                    BusinessDataServiceHelper.loadRefence(subEntryColl.toArray(), subEntryColl.getDynamicObjectType());
                }
                // The column is added after its sub-rows, if any, are in place.
                entryColl.add(newEntry);
            }

            // Refreshed once after all columns are added, because the rows were changed on the
            // data entity directly rather than through the model.
            this.getView().updateView("entryentity");
        }
    }

    /**
     * Walks every column and each of its sub-entries, skipping null ones, and adds the converted
     * "spu_id" and "item_id" values to the two sets; values are added without the positive check
     * that bindData applies, and the sets merge ids repeated across columns so each is loaded
     * once.
     */
    private void getBaseDataID(JSONArray entryArray, Set<Long> spuIds, Set<Long> itemIds) {
        if (entryArray != null && entryArray.size() != 0) {
            for (Object itemObj : entryArray) {
                JSONObject entryItem = (JSONObject)itemObj;
                if (entryItem != null) {
                    JSONArray subEntryArray = entryItem.getJSONArray("subentryentity");
                    if (subEntryArray != null && subEntryArray.size() != 0) {
                        for (Object subItemObj : subEntryArray) {
                            JSONObject subEntryItem = (JSONObject)subItemObj;
                            if (subEntryItem != null) {
                                spuIds.add(CommonUtils.stringToLong(subEntryItem.get(String.join("_", "spu", "id"))));
                                itemIds.add(CommonUtils.stringToLong(subEntryItem.get(String.join("_", "item", "id"))));
                            }
                        }
                    }
                }
            }
        }
    }

}
