/*
 * Shows up to five products as cards in "rightentity" under a heading, using the light page
 * settings, and opens a product when its card is clicked. On new data it reads the settings rows
 * and keeps those that have a title or an id, then creates that many card rows. It fetches product
 * details according to "datasrc": "a" uses items and their prices, "b" uses SPUs. It copies the
 * thumbnail, number, model, title, description and price into each row. A row click reads back the
 * stored id and data source to open the matching page.
 */
package kd.occ.ocrpos.formplugin.component;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.control.events.SelectRowsEventListener;
import kd.bos.util.StringUtils;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ocbase.common.util.DynamicObjectUtils;
import kd.occ.ocrpos.business.helper.ItemHelper;
import kd.occ.ocrpos.business.helper.ItemPriceHelper;
import kd.occ.ocrpos.common.MallFormOpener;
import kd.occ.ocrpos.common.OpenItemParameter;
import kd.occ.ocrpos.formplugin.LightPageBasePlugin;

/**
 * @Description 单行商品展示插件
 */
public class SingleRowItemShowPlugin extends LightPageBasePlugin implements RowClickEventListener ,
        SelectRowsEventListener {

    /**
     * Upper bound on settings rows read; rows after the fifth are ignored.
     */
    private static final int Max_Items = 5;
    private static final String Title = "title";
    private static final String Item_Img = "itemimg";
    private static final String Item_Title ="itemtitle";
    private static final String Item_Number = "itemnumber";
    private static final String Item_ModelNum = "modelnum";
    private static final String Item_Desc = "itemdesc";
    private static final String Item_Price = "itemprice";
    private static final String Item_Id = "itemid";
    private static final String Spu_Id ="spuid";
    private static final String Data_Src = "datasrc";
    private static final String PictureSrc = "picturesrc";
    /**
     * Key of the card entry control and of the entry collection behind it.
     */
    private static final String Right_Entity = "rightentity";

    private static final String SF_Item = "item";
    private static final String SF_Spu = "spu";
    private static final String SF_Picture = "picture";
    private static final String SF_PictureSrc = "picturesrc";
    private static final String SF_MainTitle = "maintitle";
    private static final String SF_Itemtitle = "itemtitle";
    private static final String SF_Itemdesc = "itemdesc";
    private static final String SF_Itemprice = "itemprice";
    private static final String SF_OpenUrl = "openurl";
    private static final String SF_TitleFontSize = "titlefontsize";
    private static final String SF_TitleFontColor = "titlefontcolor";
    private static final String SF_ItemFontColor = "itemfontcolor";
    private static final String SF_ItemFontSize = "itemfontsize";
    private static final String SF_Datasrc = "datasrc";
    private static final String SF_EntryEntity="entryentity";

    @Override
    public void registerListener(EventObject e) {
        CardEntry cardEntry = this.getControl(Right_Entity);
        cardEntry.addRowClickListener(this);
        cardEntry.addSelectRowsListener(this);
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        setRightData();
    }

    @Override
    public void entryRowClick(RowClickEvent evt) {
        String key = ((Control)evt.getSource()).getKey();
        if(key.equalsIgnoreCase(Right_Entity)){
            int row = evt.getRow();
            DynamicObject itemRowData = this.getModel().getDataEntity(true)
                    .getDynamicObjectCollection(Right_Entity).get(row);
            OpenItemParameter openItemParameter = new OpenItemParameter();
            // The stored lower-case data source and the id decide which page MallFormOpener opens.
            openItemParameter.setItemType(itemRowData.getString(Data_Src));
            openItemParameter.setItemId(itemRowData.getLong(Item_Id));
            MallFormOpener.show(this.getView(), openItemParameter);
        }
    }

    private void setRightData(){
        DynamicObjectCollection rightCollection = this.getModel().getDataEntity().
                getDynamicObjectCollection(Right_Entity);
        rightCollection.getDynamicObjectType();

        JSONObject lightPageData = this.getLightPageData();
        // Returns an empty list when there is no page data, in which case no rows are created.
        List<Map<String, Object>> settingDataList = getSettingData(lightPageData);

        // 设置标头
        setMainTitle(lightPageData);

        // The title is set even when no product rows are kept.
        if(settingDataList.size() > 0){
            // 添加行记录
            this.getModel().batchCreateNewEntryRow(Right_Entity, settingDataList.size());

            // 重新刷新
            rightCollection = this.getModel().getDataEntity().
                    getDynamicObjectCollection(Right_Entity);
            List<Long> itemIds = new ArrayList<>(0);

            // Page data is non-null here, because a non-empty settings list can only come from
            // page data.
            String dataSrc = CommonUtils.convertObjectToString(lightPageData.get(SF_Datasrc));
            for(Map<String, Object> settingRowData : settingDataList){
                // Only positive ids are looked up, while zero-id rows keep the title and
                // description typed in the settings.
                long itemId = CommonUtils.stringToLong(settingRowData.get(Item_Id));
                if(itemId > 0){
                    itemIds.add(itemId);
                }
            }

            Map<Long, BigDecimal> priceMap = null;
            DynamicObjectCollection items = null;
            // "a" loads item details and prices, "b" loads SPU details only. Any other value
            // leaves items null, so rows show only the settings values.
            if(dataSrc.equalsIgnoreCase("a")){
                items = ItemHelper.getItemInfo(itemIds);
                priceMap = ItemPriceHelper.getItemPriceMap(itemIds);
            } else if(dataSrc.equalsIgnoreCase("b")){
                items = ItemHelper.getSpuInfo(itemIds);
            }

            for(int i=0; i<settingDataList.size(); i++){
                Map<String, Object> settingRowData = settingDataList.get(i);
                DynamicObject showRowData = rightCollection.get(i);

                // 填入itemid和datasrc信息
                long itemId = CommonUtils.stringToLong(settingRowData.get(Item_Id));
                showRowData.set(Item_Id, itemId);
                showRowData.set(Data_Src, settingRowData.get(Data_Src));

                if(items != null){
                    // The matching product is found by a linear search on id. A row whose id is
                    // not found keeps no image or number.
                    DynamicObject item = items.stream().filter(x -> DynamicObjectUtils.getLong(x, "id") == itemId).
                            findFirst().orElse(null);
                    if(item != null) {
                        String thumbnail = DynamicObjectUtils.getString(item, "thumbnail");
                        if (StringUtils.isNotEmpty(thumbnail)) {
                            // The thumbnail is set only when it is non-empty, so the card keeps
                            // its default image otherwise.
                            showRowData.set(Item_Img, thumbnail);
                        }
                        showRowData.set(Item_Number, DynamicObjectUtils.getString(item, "number"));
                        if(dataSrc.equalsIgnoreCase("a")){
                            // Model numbers are copied only for items, not for SPUs.
                            showRowData.set(Item_ModelNum, DynamicObjectUtils.getString(item, "modelnum"));
                        }
                    }
                }

                // The title and description always come from the settings row, whatever the
                // product lookup found.
                showRowData.set(Item_Title, settingRowData.get(Item_Title));
                showRowData.set(Item_Desc, settingRowData.get(Item_Desc));


                // Prices are shown only for items that have an entry in the price map.
                if(dataSrc.equalsIgnoreCase("a") && priceMap != null){
                    // 设置售价
                    if(priceMap.get(itemId) != null){
                        showRowData.set(Item_Price, priceMap.get(itemId));
                    }
                }
            }
        }
    }

    /**
     * 设置Title
     * @param lightPageData
     */
    private void setMainTitle(JSONObject lightPageData){
        // With no page data the title field is left unchanged.
        if(lightPageData == null){
            return ;
        }

        DynamicObject dataEntity = this.getView().getModel().getDataEntity(true);
        DataEntityPropertyCollection properties = dataEntity.getDynamicObjectType().getProperties();
        // The title field is optional on the form; forms without it skip both the value and the
        // style.
        if (properties.containsKey(Title)) {
            String mainTitle = lightPageData.getString(SF_MainTitle);
            String titleFontSize = lightPageData.getString(SF_TitleFontSize);
            String titleFontColor = lightPageData.getString(SF_TitleFontColor);
            this.getModel().setValue(Title, mainTitle);
            // 标题样式
            setStyle(Title, titleFontSize, titleFontColor);
        }
    }

    private List<Map<String, Object>> getSettingData(JSONObject lightPageData){
        List<Map<String, Object>> dataList = new ArrayList<>(Max_Items);
        if(lightPageData != null) {
            JSONArray entryArray = lightPageData.getJSONArray(SF_EntryEntity);
            if (entryArray != null && entryArray.size() > 0) {
                // Caps the loop at the array size or five, whichever is smaller. Skipped rows
                // still count, so 6 entries whose first is blank give 4 cards.
                int maxItems = Max_Items;
                if (entryArray.size() < maxItems) {
                    maxItems = entryArray.size();
                }
                String dataSrc = CommonUtils.convertObjectToString(lightPageData.get(SF_Datasrc));
                for(int i = 0; i < maxItems; i++) {
                    LinkedHashMap<String, Object> jEntryItem = (LinkedHashMap<String, Object>) entryArray.get(i);

                    Map<String, Object> rowData = new HashMap<>(0);
                    String itemTitleKey = Item_Title;
                    String pictureSrcKey = PictureSrc;
                    String itemIdKey = String.join("_", SF_Item, "id");
                    String spuIdKey = String.join("_", SF_Spu, "id");
                    long itemId = 0;
                    // For "a" the id comes from "item_id", and for any other source it comes from
                    // "spu_id".
                    if(dataSrc.equalsIgnoreCase("a")){
                        itemId = CommonUtils.stringToLong(jEntryItem.get(itemIdKey));
                    } else{
                        itemId = CommonUtils.stringToLong(jEntryItem.get(spuIdKey));
                    }
                    String itemTitle = jEntryItem.containsKey(itemTitleKey)?
                            CommonUtils.convertObjectToString(jEntryItem.get(itemTitleKey)) : null;
                    // A row with neither a title nor an id is dropped.
                    if(StringUtils.isEmpty(itemTitle) && itemId == 0){
                        continue;
                    }
                    String pictureSrc = jEntryItem.containsKey(pictureSrcKey)?
                            CommonUtils.convertObjectToString(jEntryItem.get(pictureSrcKey)) : null;
                    rowData.put(Item_Title, itemTitle);
                    // The data source is stored in lower case, and row clicks later pass it on as
                    // the item type.
                    rowData.put(Data_Src, dataSrc.toLowerCase());
                    rowData.put(Item_Id, itemId);
                    rowData.put(PictureSrc, pictureSrc);
                    if (itemId > 0 && (StringUtils.isEmpty(Item_Img) || StringUtils.isEmpty(Item_Title))) {
                        rowData.put("queryData", Boolean.TRUE);
                    }
                    dataList.add(rowData);
                }
            }
        }
        return dataList;
    }
}
