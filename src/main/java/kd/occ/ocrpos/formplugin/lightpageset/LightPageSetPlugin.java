/*
 * Edits a light page as rows of entryentity, each with a module type whose settings form opens in
 * panel fs_right. A row click or module type change runs showModulePage: saveConfig writes the
 * open child form's data as JSON into the moduledata_tag of the row that form belongs to, then the
 * new row's settings form, or a blank page, opens with that row's stored JSON. The page cache
 * keeps the child page id and the shown row index, and row inserts and deletes shift that index to
 * follow its row. On save, the child form is written back and savePublishData mirrors enabled rows
 * into pubentity.
 */
package kd.occ.ocrpos.formplugin.lightpageset;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.EventObject;
import java.util.UUID;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.AfterDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.SubEntryProp;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ocbase.common.util.DynamicObjectUtils;

/**
 * 功能描述:轻页面配置界面
 */
public class LightPageSetPlugin extends AbstractBasePlugIn implements RowClickEventListener {

    /*记录子页面id标记*/
    private static final String KEY_CHILDPAGEID = "childpageid";
    /*记录当前行号*/
    private static final String KEY_ROWINDEX = "rowindex";

    private static final String OP_LIGHTPAGE = "lightpage";

    /**
     * Key of the container the child settings forms open into.
     */
    private static final String FS_RIGHT = "fs_right";

    /*空白界面标识*/
    private static final String P_ocrpos_com_blank_page = "ocrpos_com_blank_page";

    protected static final Log logger = LogFactory.getLog(LightPageSetPlugin.class);


    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        // Row clicks on entryentity reach entryRowClick, which switches the child form to the
        // clicked row.
        EntryGrid entryGrid = this.getView().getControl("entryentity");
        entryGrid.addRowClickListener(this);
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);

    }


    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);

        String fieldName = e.getProperty().getName();

        if (StringUtils.equals(fieldName, "moduletype")) {
            //重置行号
            this.getView().getPageCache().put(KEY_ROWINDEX, null);
            // Because the row index was just cleared, showModulePage does not skip the current
            // row, and saveConfig does not write the old module's child data into it; the row's
            // form reopens for its new module type.
            showModulePage();
        }
    }

    @Override
    public void afterAddRow(AfterAddRowEventArgs e) {
        super.afterAddRow(e);
        // A row inserted at or above the shown row moves it down one, so the cached row index
        // follows it.
        String oRowIndex = getPageCache().get(KEY_ROWINDEX);
        if (StringUtils.equals(e.getEntryProp().getName(), "entryentity") && StringUtils.isNotBlank(oRowIndex)
                && e.getInsertRow() <= Integer.parseInt(oRowIndex)) {
            // For example, with row 2 shown, a row inserted at index 2 or lower makes the cached
            // index 3, while an insert at index 3 leaves it at 2.
            getPageCache().put(KEY_ROWINDEX, CommonUtils.convertObjectToString(Integer.parseInt(oRowIndex) + 1));
        }
    }

    @Override
    public void afterDeleteRow(AfterDeleteRowEventArgs e) {
        super.afterDeleteRow(e);
        // Rows deleted above the shown row move it up. When the shown row itself is deleted, the
        // cached row index is reset, so its settings are written into no other row.
        String oRowIndex = getPageCache().get(KEY_ROWINDEX);
        if (StringUtils.equals(e.getEntryProp().getName(), "entryentity") && StringUtils.isNotBlank(oRowIndex)) {
            // Example: with row 5 shown, deleting rows 1 and 3 leaves shownRow at 3, while
            // deleting rows 1 and 5 clears the index instead.
            int rowIndex = Integer.parseInt(oRowIndex);
            int shownRow = rowIndex;
            for (int deletedRow : e.getRowIndexs()) {
                if (deletedRow == rowIndex) {
                    getPageCache().put(KEY_ROWINDEX, null);
                    return;
                }
                if (deletedRow < rowIndex) {
                    shownRow--;
                }
            }
            getPageCache().put(KEY_ROWINDEX, CommonUtils.convertObjectToString(shownRow));
        }
    }

    @Override
    public void beforeDoOperation(final BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);

        String opKey = ((AbstractOperate) args.getSource()).getOperateKey();

        // saveConfig runs before savePublishData, so the open child form's latest data is already
        // in moduledata_tag when it is copied to moduledata_p_tag.
        if (StringUtils.equals(opKey, "save")) {
            saveConfig();

            savePublishData();
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);

        String opKey = args.getOperateKey();
        if (StringUtils.equals(opKey, OP_LIGHTPAGE)) {

        }
    }

    @Override
    public void entryRowClick(RowClickEvent evt) {
        EntryGrid entryGrid = (EntryGrid) evt.getSource();
        if (StringUtils.equals(entryGrid.getKey(), "entryentity")) {
            showModulePage();
        }
    }

    /**
     * 显示对应子页面
     */
    private void showModulePage() {
        //获取选中行
        int rowIndex = this.getView().getModel().getEntryCurrentRowIndex("entryentity");
        //判断是否刷新两次
        if (getView().getPageCache().get(KEY_ROWINDEX) != null) {
            int cacheRowIndex = Integer.parseInt(getView().getPageCache().get(KEY_ROWINDEX));
            // A click on the row already shown returns here, so its child form is neither saved
            // nor reopened.
            if (rowIndex == cacheRowIndex) {
                return;
            }
        }
        // currEntry is the newly selected row. The cached index still names the row whose child
        // form is open until showForm replaces it, so each saveConfig call below writes into that
        // row.
        DynamicObject currEntry = this.getView().getModel().getEntryRowEntity("entryentity", rowIndex);
        DynamicObject moduleType = DynamicObjectUtils.getDynamicObject(currEntry, "moduletype");
        //如果模块类型为空
        if (moduleType == null) {
            //切换另外一行
            saveConfig();

            //显示空白页
            showBlankPage();
            return;
        }
        // A module type without a settings object shows the blank page, the same as a row with no
        // module type.
        DynamicObject moduleSetObj = DynamicObjectUtils.getDynamicObject(moduleType, "modulesetobj");
        if (moduleSetObj == null) {
            //保存配置
            saveConfig();
            //显示空白页
            showBlankPage();
            return;
        }

        //切换另外一行
        saveConfig();
        //其他的显示对应界面
        String formId = DynamicObjectUtils.getString(moduleSetObj, "number");
        // The row's stored JSON goes to the child form so it can restore its fields, and the
        // module type's primary key goes with it.
        String dataJson = DynamicObjectUtils.getString(currEntry, "moduledata_tag");
        showForm(formId, rowIndex, dataJson, DynamicObjectUtils.getPkValue(moduleType));
    }

    /**
     * 显示空白界面
     */
    private void showBlankPage() {
        //获取选中行
        int rowIndex = this.getView().getModel().getEntryCurrentRowIndex("entryentity");
        //判断是否刷新两次
        if (getView().getPageCache().get(KEY_ROWINDEX) != null) {
            int cacheRowIndex = Integer.parseInt(getView().getPageCache().get(KEY_ROWINDEX));
            // Same guard as in showModulePage: the blank page is not reopened for the row already
            // shown.
            if (rowIndex == cacheRowIndex) {
                return;
            }
        }
        // The blank page gets no data and module type id 0.
        showForm(P_ocrpos_com_blank_page, rowIndex, null, 0L);
    }

    /**
     * 显示对应界面
     */
    private void showForm(String formId, int rowIndex, String dataJson, long moduleTypeId) {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId(formId);
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        showParameter.getOpenStyle().setTargetKey(FS_RIGHT);
        // Each call makes a new page id, a dashless random UUID with the character 1 appended. It
        // is cached so saveConfig can find this child view through getView.
        String pageId = UUID.randomUUID().toString().replace("-", "") + 1;
        getView().getPageCache().put(KEY_CHILDPAGEID, pageId);
        //记录行号
        getView().getPageCache().put(KEY_ROWINDEX, CommonUtils.convertObjectToString(rowIndex));
        //设置唯一标识
        showParameter.setPageId(pageId);
        //用于返回给模块配置界面，初始化用
        showParameter.setCustomParam("data", dataJson);
        showParameter.setCustomParam("moduletype", moduleTypeId);
        this.getView().showForm(showParameter);
    }


    /**
     * 把子页面数据保存到当前记录的分录行
     */
    private void saveConfig() {

        try {
            String oRowIndex = getPageCache().get(KEY_ROWINDEX);
            String childPageId = getPageCache().get(KEY_CHILDPAGEID);
            // The checks below make saveConfig do nothing when no child page was opened, when that
            // view can no longer be found, or when no row is recorded.
            if (!StringUtils.isNotBlank(childPageId)) {
                //子页面不存在
                return;
            }
            IFormView childView = getView().getView(childPageId);
            if (childView == null) {
                return;
            }
            if (oRowIndex == null || StringUtils.isEmpty(oRowIndex)) {
                return;
            }
            int rowIndex = Integer.parseInt(oRowIndex);
            // Serializes the child data entity by property kind. Base data properties are skipped
            // at every level, entry properties become arrays of row objects, sub-entries inside a
            // row become nested arrays, and all other properties are stored by name with their raw
            // value.
            DynamicObject dataEntity = childView.getModel().getDataEntity(true);
            JSONObject data = new JSONObject();
            DataEntityPropertyCollection properties = dataEntity.getDynamicObjectType().getProperties();
            for (IDataEntityProperty property : properties) {
                if (property instanceof BasedataProp) {
                    continue;
                }
                if (property instanceof EntryProp) {
                    //循环遍历
                    DynamicObjectCollection entryColl = DynamicObjectUtils.getDynamicObjectCollection(dataEntity, property.getName());
                    // An empty or missing entry collection leaves no key in the JSON at all, not
                    // even an empty array.
                    if (entryColl == null || entryColl.size() == 0) {
                        continue;
                    }
                    JSONArray entryArray = new JSONArray();
                    DataEntityPropertyCollection entryProperties = entryColl.getDynamicObjectType().getProperties();
                    for (DynamicObject entry : entryColl) {
                        JSONObject entryItem = new JSONObject();
                        for (IDataEntityProperty entryProperty : entryProperties) {
                            if (entryProperty instanceof BasedataProp) {
                                continue;
                            }
                            if (entryProperty instanceof SubEntryProp) {
                                //子实体遍历
                                DynamicObjectCollection subEntryColl = DynamicObjectUtils.getDynamicObjectCollection(entry, entryProperty.getName());
                                if (subEntryColl == null || subEntryColl.size() == 0) {
                                    continue;
                                }
                                JSONArray subEntryArray = new JSONArray();
                                DataEntityPropertyCollection subEntryProperties = subEntryColl.getDynamicObjectType().getProperties();
                                for (DynamicObject subEntry : subEntryColl) {
                                    JSONObject subEntryItem = new JSONObject();
                                    for (IDataEntityProperty subEntryProperty : subEntryProperties) {
                                        if (subEntryProperty instanceof BasedataProp) {
                                            continue;
                                        }
                                        subEntryItem.put(subEntryProperty.getName(), subEntry.get(subEntryProperty.getName()));
                                    }
                                    subEntryArray.add(subEntryItem);
                                }
                                entryItem.put(entryProperty.getName(), subEntryArray);
                                continue;
                            }
                            entryItem.put(entryProperty.getName(), entry.get(entryProperty.getName()));
                        }
                        entryArray.add(entryItem);
                    }
                    data.put(property.getName(), entryArray);
                    continue;
                }
                // For a child form with a text field title and a two-row entry lines, the result
                // is shaped like {title: value, lines: [{...}, {...}]}. It is stored in
                // moduledata_tag of the cached row, not the current one.
                data.put(property.getName(), dataEntity.get(property.getName()));
            }
            //把json保存到分录
            getView().getModel().setValue("moduledata_tag", data, rowIndex);
        } catch (Exception ex) {
            // A failure while reading the child view or writing the row is logged by its message
            // only, and the user is told to wait for the page to load before switching.
            logger.error(ex.getMessage());
            getView().showMessage("切换太频繁了，请等页面加载完后再切换");
        }

    }

    /**
     * 保存发布所需数据
     */
    private void savePublishData() {
        DynamicObject dataEntity = getView().getModel().getDataEntity(true);
        DynamicObjectCollection entryColl = DynamicObjectUtils.getDynamicObjectCollection(dataEntity, "entryentity");
        DynamicObjectCollection pubEntryColl = DynamicObjectUtils.getDynamicObjectCollection(dataEntity, "pubentity");
        // Nothing is published when either entry is missing.
        if (entryColl == null || pubEntryColl == null) {
            return;
        }
        // Entry rows are matched to publish rows by seq against shopwindowseq. For example, rows
        // with seq 1 enabled and seq 2 disabled update or add the publish row for 1 and remove any
        // publish row for 2. Publish rows whose number matches no entry row stay.
        for (DynamicObject entryItem : entryColl) {
            int seq = DynamicObjectUtils.getInt(entryItem, "seq");
            boolean bIsEnable = DynamicObjectUtils.getBoolean(entryItem, "isenable");
            if (bIsEnable) {
                //启用状态
                DynamicObject pubEntryItem = pubEntryColl.stream().filter(x -> DynamicObjectUtils.getInt(x, "shopwindowseq") == seq).findFirst().orElse(null);
                if (pubEntryItem == null) {
                    pubEntryItem = pubEntryColl.addNew();
                }
                pubEntryItem.set("shopwindowseq", seq);
                pubEntryItem.set("shopwindow_p", entryItem.get("shopwindow"));
                pubEntryItem.set("moduletype_p", entryItem.get("moduletype"));
                pubEntryItem.set("moduledata_p", entryItem.get("moduledata"));
                pubEntryItem.set("moduledata_p_tag", entryItem.get("moduledata_tag"));
                continue;
            }
            //非启用状态
            pubEntryColl.removeIf(x -> DynamicObjectUtils.getInt(x, "shopwindowseq") == seq);
        }
        // The publish entry is redrawn on screen because its rows were changed directly on the
        // data entity.
        getView().updateView("pubentity");
    }
}
