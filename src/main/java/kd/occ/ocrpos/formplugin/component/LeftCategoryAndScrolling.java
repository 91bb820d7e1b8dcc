/*
 * Builds the category tree on a light page and opens a mall form when a tree node is clicked.
 * After binding, the page settings choose the source of the tree. In the manual path, the item
 * classes listed in the settings are expanded to all their sub-classes, read from mdr_item_class
 * and nested by parent id into at most three levels. In the automatic path, the tree is the
 * "category" value returned by a module data plugin whose class name is stored on an
 * ocrpos_moduledata record. A treeNodeClick event carries the chosen class id, and the view two
 * levels up supplies the search type that picks the target form.
 */
package kd.occ.ocrpos.formplugin.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.KDBizException;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.occ.ocbase.common.itemclass.ItemClassUtil;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ocbase.common.util.DynamicObjectUtils;
import kd.occ.ocrpos.common.moduledata.AbstractModuleDataPlugin;
import kd.occ.ocrpos.formplugin.LightPageBasePlugin;

public class LeftCategoryAndScrolling extends LightPageBasePlugin {

    /**
     * Key of the custom control that shows the tree, and also the key read from the module data
     * plugin's result map.
     */
    private static final String KEY_category = "category";
    /**
     * Field on the grandparent view's model. "B" sends clicks to the SPU list and any other value
     * sends them to quick order.
     */
    private static final String SEARCHTYPE = "searchtype";

    /**
     * Custom event name sent by the tree control; it is matched case-insensitively.
     */
    private static final String KEY_treenodeclick = "treeNodeClick";
    /**
     * Key in the click payload's JSON that holds the clicked class id.
     */
    private static final String KEY_classvalue = "value";
    /**
     * Runs after data binding, so the light page settings are available when the tree source is
     * chosen.
     */
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        JSONObject object = getLightPageData();

        CustomControl category = this.getControl(KEY_category);

        // A "dataway" of "a" (in any case) means the classes are listed on the page itself. Any
        // other value, or none, makes the module data plugin build the tree; with no page data
        // the tree is left empty.
        String dataWay = object == null ? null : object.getString("dataway");
        if("a".equalsIgnoreCase(dataWay)){
            manualGetItemClassData(object, category);
        }else{
            autoGetItemClassData(object, category);
        }
    }

    /**
     * Handles tree node clicks only. It returns without opening anything when the payload parses
     * to null, has no "value", or the view has no parent or grandparent.
     */
    @Override
    public void customEvent(CustomEventArgs e) {
        super.customEvent(e);
        String eventName = e.getEventName();
        String eventArgs = e.getEventArgs();
        if(eventName.equalsIgnoreCase(KEY_treenodeclick)){
            JSONObject categoryValue = JSON.parseObject(eventArgs, JSONObject.class);
            if (categoryValue == null) {
                return;
            }
            if (categoryValue.get(KEY_classvalue) == null) {
                return;
            }
            String classId = categoryValue.getString(KEY_classvalue);
            IFormView parentView = getView().getParentView();
            if (parentView == null) {
                return;
            }
            // The search type is held two views up, so both ancestor views must exist before the
            // model is read.
            parentView = parentView.getParentView();
            if (parentView == null) {
                return;
            }
            String searchType = CommonUtils.convertObjectToString(parentView.getModel().getValue(SEARCHTYPE));
            FormShowParameter fsp = new FormShowParameter();
            // The target form opens in a new browser window through the "_blank" target.
            fsp.getOpenStyle().setShowType(ShowType.NewWindow);
            fsp.getOpenStyle().setTargetKey("_blank");
            // b2b_mall hosts the page named by the targetFormId custom parameter.
            fsp.setFormId("b2b_mall");
            if (searchType.equals("B")) {
                fsp.setCustomParam("targetFormId", "ocbmall_spulist");
            } else {
                //跳转快速下单页面
                fsp.setCustomParam("targetFormId", "ocbmall_quickorder");
            }
            // The class id is passed on as the string taken from the event payload.
            fsp.setCustomParam("classid", classId);
            this.getView().showForm(fsp);
        }
    }

    /**
     * 手动获取分类信息
     * @param object
     * @param category
     */
    private void manualGetItemClassData(JSONObject object, CustomControl category){
        // Data is set on the control only when the method reaches its end. Every early return
        // leaves the control's existing data unchanged.
        List<TreeNode> itemClassNodes = new ArrayList<>(0);
        if(object == null || category == null){
            return;
        }

        // Reads the item class rows listed in the page settings; there is nothing to build when
        // this array is missing or empty.
        JSONArray entryArray = object.getJSONArray("itemclassentity");
        if(entryArray == null || entryArray.size() == 0){
            return;
        }

        Collection<Object> itemClassIdsColl = new ArrayList<>(0);
        for(Object oEntryItem : entryArray){
            // Each settings row is read as a map, and the class id is taken from its
            // "itemclass_id" key as a long.
            LinkedHashMap<String, Object> entryItem = (LinkedHashMap<String, Object>) oEntryItem;
            itemClassIdsColl.add(CommonUtils.stringToLong(entryItem.get(String.join("_", "itemclass", "id" ))));
        }

        if(itemClassIdsColl.size() == 0){
            return;
        }

        // Expands the selected classes to all of their descendant classes.
        Set<Object> itemClassIdSet = ItemClassUtil.queryAllSubItemClasses(itemClassIdsColl);

        // Holds the union of the descendants and the selected ids as Longs, so each selected class
        // is queried too. For example, selecting class 10 with children 11 and 12 gives {10, 11,
        // 12}.
        Set<Long> itemClassIds = new HashSet<>(0);
        itemClassIdSet.forEach(x -> itemClassIds.add(CommonUtils.stringToLong(x)));
        itemClassIdsColl.forEach(x -> itemClassIds.add(CommonUtils.stringToLong(x)));

        String selectFields = "id,standard,number,name,parent,level";
        String orderByStr = "number asc";
        QFilter qFilter = new QFilter("id", "in", itemClassIds);
        // Sorting by number ascending makes siblings appear in number order, because the grouping
        // below keeps encounter order.
        DynamicObjectCollection itemClassColl =  QueryServiceHelper.query("mdr_item_class",
                selectFields, qFilter.toArray(), orderByStr);

        // Groups classes by their level value. Only levels "1", "2" and "3" are turned into nodes,
        // so deeper classes are not shown.
        Map<String, List<DynamicObject>> levelItemClassesMap = itemClassColl.stream().collect(
                Collectors.groupingBy(r -> r.getString("level"), Collectors.toList()));

        List<DynamicObject> level1ItemClasses = levelItemClassesMap.get("1");
        List<DynamicObject> level2ItemClasses = levelItemClassesMap.get("2");
        List<DynamicObject> level3ItemClasses = levelItemClassesMap.get("3");

        //获取第3层级的树列表
        Map<Object, List<TreeNode>> level3Map = level3ItemClasses != null ? level3ItemClasses.stream().
                map(r -> new TreeNode(r.getString("parent"), r.getString("id"), r.getString("name")))
                .collect(Collectors.groupingBy(TreeNode::getParentid, Collectors.toList())) : new HashMap<>();

        //获取第2层级的树列表
        Map<Object, List<TreeNode>> level2Map = level2ItemClasses != null ? level2ItemClasses.stream().
                map(r -> {
                    // A level-2 node takes as children the level-3 nodes whose parent id equals
                    // its id.
                    TreeNode treeNode = new TreeNode(r.getString("parent"), r.getString("id"), r.getString("name"));
                    if(level3Map.containsKey(treeNode.getId())) {
                        treeNode.addChildren(level3Map.get(treeNode.getId()));
                    }
                    return treeNode;
                })
                .collect(Collectors.groupingBy(TreeNode::getParentid, Collectors.toList())) : new HashMap<>();

        //获取第1层级的树列表
        if(level1ItemClasses != null){
            // Only level-1 classes become roots. If only level-2 class 20 is selected, level 2
            // holds class 20 but no level-1 node exists to attach it, so the tree is empty.
            itemClassNodes = level1ItemClasses.stream().
                    map(r -> {
                        TreeNode treeNode = new TreeNode(r.getString("parent"), r.getString("id"), r.getString("name"));
                        if(level2Map.containsKey(treeNode.getId())) {
                            treeNode.addChildren(level2Map.get(treeNode.getId()));
                        }
                        return treeNode;
                    }).collect(Collectors.toList());
        }

        // The list may be empty, which clears the tree.
        category.setData(itemClassNodes);
    }

    /**
     * 自动获取分类信息（调用插件方式）
     * @param object
     * @param category
     */
    private void autoGetItemClassData(JSONObject object, CustomControl category){
        if (object == null || category == null) {
            return;
        }
        // Reads "moduledata_id" from the settings; a missing or zero id leaves the tree untouched.
        long moduledataId = object.getLongValue(String.join("_", "moduledata", "id"));
        if (moduledataId == 0L) {
            return;
        }

        DynamicObject moduleDataDyn = BusinessDataServiceHelper.loadSingle(moduledataId, "ocrpos_moduledata");
        // The record's "plugin" field holds the class name of the data plugin.
        String modulePlugin = DynamicObjectUtils.getString(moduleDataDyn, "plugin");
        if(StringUtils.isEmpty(modulePlugin)){
            return;
        }

        // Resolves the class name to a shared instance registered by that name.
        Object objService = TypesContainer.getOrRegisterSingletonInstance(modulePlugin);
        if (objService instanceof AbstractModuleDataPlugin) {
            AbstractModuleDataPlugin moduleDataPlugin = (AbstractModuleDataPlugin)objService;
            Map<String, Object> params = new HashMap<>(1);
            // The light page id is the only parameter the plugin receives.
            params.put("lightpageId", this.getLightPageId());
            Map<String, Object> moduleData = moduleDataPlugin.buildModuleData(params);
            if(moduleData != null) {
                // The plugin's "category" entry is passed to the control as is; a null result map
                // leaves the control unchanged.
                category.setData(moduleData.get(KEY_category));
            }
        } else {
            // Any plugin that is not an AbstractModuleDataPlugin stops processing with a business
            // exception.
            throw new KDBizException("插件需要实现AbstractModuleDataPlugin类的buildModuleData方法");
        }
    }
}
