/*
 * Shows a light page module made of goods columns. The settings JSON passed in lightpagedata holds
 * a main title and a list of columns, each with a title, font style, data source and goods rows.
 * When new data is created, it gathers the item and SPU ids across all columns and fetches their
 * records and item prices in batch. It then fills the title fields and the card entry rows,
 * dataentry1, dataentry2 and so on, one per column. Clicking a card row reads back the stored
 * source and id and opens that good.
 */
package kd.occ.ocrpos.formplugin.component;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.control.events.SelectRowsEventListener;
import kd.bos.url.UrlService;
import kd.bos.util.StringUtils;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ocbase.common.util.DynamicObjectUtils;
import kd.occ.ocrpos.business.helper.ItemHelper;
import kd.occ.ocrpos.business.helper.ItemPriceHelper;
import kd.occ.ocrpos.common.MallFormOpener;
import kd.occ.ocrpos.common.OpenItemParameter;
import kd.occ.ocrpos.common.model.DataSrcType;
import kd.occ.ocrpos.formplugin.LightPageBasePlugin;

public class ColumnItemShowPlugin extends LightPageBasePlugin implements RowClickEventListener, SelectRowsEventListener {

  /**
   * Keys read from the settings JSON: entryentity is the column list, and each column's
   * subentryentity is its goods list.
   */
  private static final String SF_EntryEntity = "entryentity";
  private static final String SF_ColumnTitle = "columntitle";
  private static final String SF_FontSize = "fontsize";
  private static final String SF_FontColor = "fontcolor";
  private static final String SF_DataSrc = "datasrc";
  private static final String SF_SubEntryEntity = "subentryentity";
  private static final String SF_ItemTitle = "itemtitle";
  private static final String SF_Item = "item_id";
  private static final String SF_Spu = "spu_id";
  private static final String SF_ItemPicture = "itempicture";
  private static final String SF_ItemDesc = "itemdesc";

  /**
   * Form field prefixes, to which the 1-based column index is appended, so the second column's
   * prices go to item_price2 in dataentry2. ItemId and SF_Item share the text item_id, but one
   * names a form field and the other a settings key.
   */
  private static final String Title = "title";
  private static final String MainTitle = "maintitle";
  private static final String TitleFontSize = "titlefontsize";
  private static final String TitleFontColor = "titlefontcolor";
  private static final String ItemImg = "item_img";
  private static final String ItemTitle = "item_title";
  private static final String ItemDesc = "item_desc";
  private static final String ItemPrice = "item_price";
  private static final String ItemNumber = "item_number";
  private static final String ModelNum = "modelnum";
  private static final String ItemDataSrc = "item_datasrc";
  private static final String ItemId = "item_id";
  private static final String Dataentry = "dataentry";
  /**
   * Row click and selection listeners are registered only on these three card entries.
   */
  private final static String[] cardIds = {"dataentry1","dataentry2","dataentry3"};

  /**
   * 注册事件
   * @param e
   */
  @Override
  public void registerListener(EventObject e) {

    for (String cardId : cardIds) {
      CardEntry cardEntry = this.getControl(cardId);
      cardEntry.addRowClickListener(this);
      cardEntry.addSelectRowsListener(this);
    }
  }

  @Override
  public void afterCreateNewData(EventObject e) {
    this.bindSettingData();
  }

  /**
   * 点击跳转
   * @param evt
   */
  @Override
  public void entryRowClick(RowClickEvent evt) {

    String key = ((Control) evt.getSource()).getKey();
    if (key.indexOf(Dataentry) == 0) {
      // The key suffix is the column index, so a click in dataentry2 reads item_datasrc2 and
      // item_id2 from the clicked row.
      int entryIndex = Integer.parseInt(key.replace(Dataentry, ""));
      int row = evt.getRow();
      DynamicObject itemRowData = getModel().getDataEntity(true).getDynamicObjectCollection(key).get(row);

      // 打开商品
      OpenItemParameter openItemParameter = new OpenItemParameter();
      // These values were written by bindColumnItemData, so the type is the column's data source
      // code and the id is an item or SPU id.
      openItemParameter.setItemType(itemRowData.getString(ItemDataSrc+entryIndex));
      openItemParameter.setItemId(itemRowData.getLong(ItemId+entryIndex));

      MallFormOpener.show(getView(), openItemParameter);
    }
  }

  private void bindSettingData() {

    // The settings are the JSON that LightPagePlugin put in lightpagedata when it opened this
    // form.
    JSONObject settingData = this.getLightPageData();
    // A module opened with no settings data shows nothing.
    if (settingData == null) {
      return;
    }
    // 设置主标题
    bindMainTitle(settingData);

    // 获取列数据
    List<Map<String, Object>> mailColumnDataLst = (List<Map<String, Object>>) settingData.get(SF_EntryEntity);
    // With no columns, only the main title is bound.
    if (mailColumnDataLst == null || mailColumnDataLst.size() == 0) {
      return;
    }

    int index = 1;

    IDataModel model = this.getModel();

    // The first pass only collects ids, so items, SPUs and prices each need one batch lookup
    // instead of one per row.
    List<Long> spuIds = new ArrayList<>(0);
    List<Long> itemIds = new ArrayList<>(0);
    for (Map<String, Object> mailColumnData : mailColumnDataLst) {

      String dataSrc = StringUtils.getStringValue(mailColumnData.get(SF_DataSrc));

      List<Map<String, Object>> columnItemDataList = (List<Map<String, Object>>) mailColumnData.get(SF_SubEntryEntity);
      // A column with no goods has no ids.
      if (columnItemDataList == null) {
        continue;
      }
      for (Map<String, Object> columnItemData : columnItemDataList) {

        // Any source other than the item code is treated as SPU.
        if (dataSrc.equalsIgnoreCase(DataSrcType.ITEM)) { // 商品

          String item = StringUtils.getStringValue(columnItemData.get(SF_Item));
          long itemId = item != null ? CommonUtils.stringToLong(item) : 0L;
          // Only positive ids are collected, so rows without an id add nothing to the lookups.
          if (itemId > 0L) {
            itemIds.add(itemId);
          }

        } else { // SPU

          String spu = StringUtils.getStringValue(columnItemData.get(SF_Spu));
          long spuId = spu != null ? CommonUtils.stringToLong(spu) : 0L;
          if (spuId > 0L) {
            spuIds.add(spuId);
          }
        }
      }
    }

    DynamicObjectCollection itemColl = null;
    DynamicObjectCollection spuColl = null;
    Map<Long, BigDecimal> priceMap = null;
    // Lookups run only when ids exist; otherwise the collections and the price map stay null,
    // which bindColumnItemData tolerates.
    if (itemIds.size() > 0) {
      itemColl = ItemHelper.getItemInfo(itemIds);
      // Prices are fetched only for items, never for SPUs.
      priceMap = ItemPriceHelper.getItemPriceMap(itemIds);
    }
    if (spuIds.size() > 0) {
      spuColl = ItemHelper.getSpuInfo(spuIds);
    }

    // In this second pass, index rises for every column, even one without goods, so column n
    // always binds to title n and dataentry n. With columns A, empty and C, column C still lands
    // in dataentry3.
    for (Map<String, Object> mailColumnData : mailColumnDataLst) {

      // 微块标题
      String columnTitle = StringUtils.getStringValue(mailColumnData.get(SF_ColumnTitle));
      String columnFontSize = StringUtils.getStringValue(mailColumnData.get(SF_FontSize));
      String columnFontColor = StringUtils.getStringValue(mailColumnData.get(SF_FontColor));

      // 商品数据来源
      String dataSrc = StringUtils.getStringValue(mailColumnData.get(SF_DataSrc)).toLowerCase();

      model.setValue(Title + index, columnTitle);
      // The title's font size and color come from the column's settings.
      this.setStyle(Title + index, columnFontSize, columnFontColor);
      
      List<Map<String, Object>> columnItemDataList = (List<Map<String, Object>>) mailColumnData.get(SF_SubEntryEntity);
      this.bindColumnItemData(index, dataSrc, columnItemDataList, priceMap, itemColl, spuColl);

      index++;
    }
  }

  private void bindMainTitle(JSONObject settingData) {

    DynamicObject dataEntity = this.getView().getModel().getDataEntity(true);
    DataEntityPropertyCollection properties = dataEntity.getDynamicObjectType().getProperties();
    // The main title is bound only if this form defines a maintitle field, so a form that lacks
    // the field skips this step.
    if(properties.containsKey(MainTitle)){
      String mainTitle = settingData.getString(MainTitle);
      String titleFontSize = settingData.getString(TitleFontSize);
      String titleFontColor = settingData.getString(TitleFontColor);

      this.getModel().setValue(MainTitle, mainTitle);
      this.setStyle(MainTitle, titleFontSize, titleFontColor);
    }

  }

  private void bindColumnItemData(
      // 列索引
      int index,
      // 商品数据来源
      String datasrc,
      // 列商品数据
      List<Map<String, Object>> columnItemDataList,
      // 商品价格数据
      Map<Long, BigDecimal> priceMap,
      // 商品档案数据
      DynamicObjectCollection itemColl,
      // SPU档案数据
      DynamicObjectCollection spuColl
  ) {

    // A column with no goods gets no rows, but the caller has already set its title.
    if (columnItemDataList == null || columnItemDataList.size() == 0) {
      return;
    }

    // 行数据实体名
    String showDataEntry = Dataentry + index;
    // 生成行数据
    this.getModel().batchCreateNewEntryRow(showDataEntry, columnItemDataList.size());
    // One new row exists for each goods entry, and itemRow walks the rows in the same order as the
    // list.
    DynamicObjectCollection showRowDataCollection = this.getModel().getDataEntity(true).getDynamicObjectCollection(showDataEntry);

    String titleField = ItemTitle + index;
    String imgField = ItemImg + index;
    String itemNumberField = ItemNumber + index;
    String modelNumField = ModelNum + index;
    String descField = ItemDesc + index;
    String priceField = ItemPrice + index;
    String dataSrcField = ItemDataSrc + index;
    String itemIdField = ItemId + index;
    int itemRow = 0;


    for (Map<String, Object> columnItemData : columnItemDataList) {

      String itemTitle = StringUtils.getStringValue(columnItemData.get(SF_ItemTitle));

      String item = StringUtils.getStringValue(columnItemData.get(SF_Item));
      String spu = StringUtils.getStringValue(columnItemData.get(SF_Spu));

      DynamicObject showRowData = showRowDataCollection.get(itemRow++);

      long itemId;
      if (datasrc.equalsIgnoreCase(DataSrcType.ITEM)) { // 商品

        // 取商品ID
        itemId = item != null ? CommonUtils.stringToLong(item) : 0L;
        // Searches the fetched items linearly by id. When nothing matches, the row still gets its
        // title, source and id, but no image, number or model.
        DynamicObject itemInfo = itemColl == null ? null : itemColl.stream().filter(x -> DynamicObjectUtils.getLong(x, "id") == itemId).findFirst().orElse(null);
        if (itemInfo != null) {
          String imgName = DynamicObjectUtils.getString(itemInfo, "thumbnail");
          if (StringUtils.isNotEmpty(imgName)) {
            // The stored thumbnail name is turned into a full image URL for display.
            String imgUrl = UrlService.getImageFullUrl(imgName);
            showRowData.set(imgField, imgUrl);
          }
          //商品编号
          String itemNumber = DynamicObjectUtils.getString(itemInfo, "number");
          showRowData.set(itemNumberField, itemNumber);


          // The model number is filled only for items; SPU rows never set it.
          String modelNum = DynamicObjectUtils.getString(itemInfo, "modelnum");
          showRowData.set(modelNumField, modelNum);
        }

      } else { // SPU

        // 取SPUID
        itemId = spu != null ? CommonUtils.stringToLong(spu) : 0L;
        // Does the same lookup against the SPU records, which fill only the image and the number.
        DynamicObject spuInfo = spuColl == null ? null : spuColl.stream().filter(x -> DynamicObjectUtils.getLong(x, "id") == itemId).findFirst().orElse(null);
        if (spuInfo != null) {
          String imgName = DynamicObjectUtils.getString(spuInfo, "thumbnail");
          if (StringUtils.isNotEmpty(imgName)) {
            String imgUrl = UrlService.getImageFullUrl(imgName);
            showRowData.set(imgField, imgUrl);
          }
          //商品编号
          String spuNumber = DynamicObjectUtils.getString(spuInfo, "number");
          showRowData.set(itemNumberField, spuNumber);

        }

      }


      showRowData.set(titleField, itemTitle);
      // 获取商品的价格
      if (datasrc.equalsIgnoreCase(DataSrcType.ITEM) && priceMap != null && priceMap.get(itemId) != null) {
        // The price is set only for item rows with a known price, so an item whose id is missing
        // from priceMap shows no price.
        showRowData.set(priceField, priceMap.get(itemId));
      }
      // entryRowClick reads these two fields back to open the good, and a missing id is stored as
      // 0.
      showRowData.set(dataSrcField, datasrc);
      showRowData.set(itemIdField, itemId);
    }
  }
}
