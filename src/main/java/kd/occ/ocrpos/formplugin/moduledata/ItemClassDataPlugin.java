/*
 * Builds a category tree of up to three levels for the mall's module data, limited to categories
 * that hold items visible to the logged-in channel. It finds the class standard whose
 * applyplatform is "0" and loads the login supply relation to get the sales org and sales channel.
 * It then reads item master rows that pass the item-status and new/old-item filters, and collects
 * their category ids. Those ids are widened with all their ancestors from the same standard. The
 * enabled categories of levels 1 to 3 are then read in number order and joined bottom-up, level 3
 * under level 2 under level 1.
 */
package kd.occ.ocrpos.formplugin.moduledata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.tree.TreeNode;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.occ.ocbase.business.b2b.B2BUserHelper;
import kd.occ.ocbase.common.enums.EnableStatusEnum;
import kd.occ.ocbase.common.util.DynamicObjectUtils;
import kd.occ.ocbase.common.util.ItemNSaleControlUtil;
import kd.occ.ocbase.common.util.SysParamsUtil;
import kd.occ.ocrpos.common.moduledata.AbstractModuleDataPlugin;

/**
 * 商品分类LV.1-LV3数据（按编码升序），分类标准取自分类共享设置的应用平台
 */
public class ItemClassDataPlugin extends AbstractModuleDataPlugin {

    /**
     * Key under which the list of root nodes is stored in the returned map.
     */
    public static final String KEY_category = "category";

    @Override
    public Map<String, Object> buildModuleData(Map<String, Object> params) {
        // The map holds one entry, the level-1 nodes; that list is empty rather than null whenever
        // any stage finds nothing.
        Map<String, Object> data = new HashMap<>(0);
        List<TreeNode> itemClassTreeNodeList = getItemClassTreeNodeList();
        data.put(KEY_category, itemClassTreeNodeList);
        return data;
    }

    /**
     * 档案模型树"商品分类"
     * @return List<TreeNode>列表
     */
    private List<TreeNode> getItemClassTreeNodeList() {
        //收款主体
        long saleOrgId = 0;
        //分销渠道
        long saleChannelId = 0;
        // A set, so many items sharing a category add its id once.
        Set<Long> itemClassIds = new HashSet<>(0);
        // 档案模型树"商品分类标准"
        String selectFields = "id,applyplatform,classstandardid";
        // queryOne takes a single matching apply setting; its classstandardid scopes every later
        // category query.
        QFilter filter = new QFilter("applyplatform", "=", "0");
        DynamicObject classStandardEntity = QueryServiceHelper.queryOne("ocdbd_classstdapply",
                selectFields, filter.toArray());
        // Without a class standard there is nothing to scope categories by, so no tree is built.
        if(classStandardEntity == null){
            return new ArrayList<>();
        }
        //当前商城商家渠道
        long orderChannelId = B2BUserHelper.getLoginChannelId();
        //当前商城供货关系
        long supplyRelationId = B2BUserHelper.getLoginSupplyRelationId();
        long classStandardId = DynamicObjectUtils.getLong(classStandardEntity,"classstandardid");
        // If the supply relation does not load, saleOrgId and saleChannelId stay 0, and those
        // zeros are passed to both item filters.
        DynamicObject supplyRelation = BusinessDataServiceHelper.loadSingle(supplyRelationId, "ocdbd_channel_authorize");
        if(supplyRelation!=null){
            saleOrgId = supplyRelation.getLong("saleorg_id");
            saleChannelId = supplyRelation.getLong("salechannel_id");
        }
        //获取当前收款主体的商品状态
        QFilter qFilter = getItemStatusQFilter(saleOrgId);
        //获取当前企业的商品新老品排除
        List<QFilter> filterList = ItemNSaleControlUtil.getItemFilterBySaleChannel(saleOrgId,saleChannelId,orderChannelId);
        // getItemStatusQFilter returns null when status control is off; only then is no status
        // condition added.
        if (qFilter != null) {
            filterList.add(qFilter);
        }
        // 商品主档，商品有分类数据
        filterList.add(new QFilter("itemclassentity.goodsclasssid", ">", 0L));
        // The alias lets each row expose the entry's category id as goodsclasssid; an item with
        // several category entries yields one row per entry.
        selectFields = "id,itemclassentity.goodsclasssid as goodsclasssid";
        // try-with-resources closes the DataSet once all rows have been read.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet(ItemClassDataPlugin.class.getName(),"ocdbd_iteminfo",
                selectFields, filterList.toArray(new QFilter[0]),null)) {
            dataSet.forEach(r -> itemClassIds.add(r.getLong("goodsclasssid")));
        }
        // No item carries a category, so the tree would be empty anyway and the category queries
        // are skipped.
        if(itemClassIds.size()==0){
            return new ArrayList<>();
        }
        // 分类层级1-3
        Set<Long> itemClassIdSet = queryAllParentItemClassIds(itemClassIds,classStandardId);
        // 档案模型树"商品分类"
        filter = new QFilter("standard","=",classStandardId);
        // The set holds ancestors as well, so a level-1 or level-2 node appears even when items
        // sit only at level 3.
        filter.and(new QFilter("id","in",itemClassIdSet));
        filter.and(new QFilter("level","<=",3));
        filter.and(new QFilter("enable","=",EnableStatusEnum.ENABLE.getValue()));
        selectFields = "id,standard,number,name,parent,level";
        // Sorting here also orders siblings, because groupingBy with toList keeps encounter order
        // inside each group.
        String orderByStr = "number asc";
        DynamicObjectCollection itemClassList = QueryServiceHelper.query("mdr_item_class", selectFields, filter.toArray(), orderByStr);
        if(itemClassList == null || itemClassList.isEmpty()){
            return new ArrayList<>();
        }
        // 按层级分组
        Map<String, List<DynamicObject>> levelItemClassesMap = itemClassList.stream().collect(
                Collectors.groupingBy(r -> r.getString("level"), Collectors.toList()));
        List<DynamicObject> level1ItemClasses = levelItemClassesMap.get("1");
        List<DynamicObject> level2ItemClasses = levelItemClassesMap.get("2");
        List<DynamicObject> level3ItemClasses = levelItemClassesMap.get("3");
        // 三级分类按parentid分组
        Map<Object, List<TreeNode>> level3Map = level3ItemClasses != null ?
                level3ItemClasses.stream().map(r -> new TreeNode(r.getString("parent"), r.getString("id"), r.getString("name")))
                        .collect(Collectors.groupingBy(TreeNode::getParentid, Collectors.toList())) :
                new HashMap<>();
        // 二级分类按parentid分组
        Map<Object, List<TreeNode>> level2Map = level2ItemClasses != null ?
                level2ItemClasses.stream().map(r -> {
                    TreeNode treeNode = new TreeNode(r.getString("parent"), r.getString("id"), r.getString("name"));
                    // getId and getParentid both come from getString, so the lookup matches, e.g.
                    // id "20" finds the level-3 nodes whose parent is "20".
                    if (level3Map.containsKey(treeNode.getId())) {
                        treeNode.addChildren(level3Map.get(treeNode.getId()));
                    }
                    return treeNode;
                }).collect(Collectors.groupingBy(TreeNode::getParentid, Collectors.toList())) :
                new HashMap<>();
        // 一级分类
        if (level1ItemClasses != null) {
            return level1ItemClasses.stream().map(r -> {
                TreeNode treeNode = new TreeNode(r.getString("parent"), r.getString("id"), r.getString("name"));
                if (level2Map.containsKey(treeNode.getId())) {
                    treeNode.addChildren(level2Map.get(treeNode.getId()));
                }
                return treeNode;
            }).collect(Collectors.toList());
        }
        return new ArrayList<>();

    }

    /**
     * 查询所有层级父分类IDs
     * @param itemClassIds 商品分类IDs
     * @param classStandardId 分类标准ID
     * @return Set<Long> 所有层级父分类IDs
     */
    private Set<Long> queryAllParentItemClassIds(Set<Long> itemClassIds,long classStandardId) {
        // Loads every enabled category of level 3 or less in the standard once, so the ancestor
        // walk runs in memory with no query per id.
        QFilter qFilter = new QFilter("standard","=",classStandardId);
        qFilter.and(new QFilter("level","<=",3));
        qFilter.and(new QFilter("enable","=",EnableStatusEnum.ENABLE.getValue()));
        DynamicObjectCollection itemClassColl =
                QueryServiceHelper.query("mdr_item_class", "id,parent", qFilter.toArray());
        Set<Long> classIds = new HashSet<>(0);
        // Each id is walked up to its root; shared ancestors are reached again but the set keeps
        // them once.
        for (long itemClassId : itemClassIds) {
            // 获取当前商品分类及所有层级父分类
            getParentItemClassIds(itemClassColl, classIds, itemClassId);
        }
        return classIds;
    }

    /**
     * 获取当前商品分类及所有层级父分类
     * @param itemClassColl 商品分类集合
     * @param classIds 商品分类IDs
     * @param itemClassId 商品分类ID
     */
    private void getParentItemClassIds(DynamicObjectCollection itemClassColl, Set<Long> classIds, long itemClassId) {
        // 当前商品分类
        classIds.add(itemClassId);
        // 获取父分类
        DynamicObject itemClass = itemClassColl.stream()
                .filter(x -> DynamicObjectUtils.getLong(x, "id") == itemClassId).findFirst().orElse(null);
        // Example: id 30 with parent 20, 20 with parent 10, 10 with parent 0 adds 30, 20 and 10,
        // then stops at 0. An id missing from the collection is added without any parents.
        if(itemClass != null){
            long parentId = DynamicObjectUtils.getLong(itemClass, "parent");
            if(parentId > 0){
                getParentItemClassIds(itemClassColl, classIds, parentId);
            }
        }
    }

    /**
     * 获取当前收款主体的商品状态
     * @param saleOrgId 收款主体
     * @return QFilter 商品状态过滤条件
     */
    private QFilter getItemStatusQFilter(long saleOrgId) {
        QFilter qFilter = null;
        // Status filtering applies only when the parameter string contains "0"; otherwise the
        // method returns null.
        String itemStatusControl = SysParamsUtil.getItemStatusControl();
        boolean isMallControl = itemStatusControl.contains("0");
        if (isMallControl) {
            qFilter = ItemNSaleControlUtil.getItemOrgStatusFilter(saleOrgId);
        }
        return qFilter;
    }
}
