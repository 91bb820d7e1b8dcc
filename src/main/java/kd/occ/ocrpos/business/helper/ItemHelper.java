/*
 * Reads item, SPU and item-class data with plain queries and turns the class hierarchy into a
 * tree. The two lookups by id return the query rows directly. The tree builder first finds the
 * class standard and loads its enabled classes of up to three levels. It then groups them by level
 * and attaches each lower level to its parent from the bottom up, returning the level-one nodes as
 * roots.
 */
package kd.occ.ocrpos.business.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.tree.TreeNode;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.occ.ocbase.common.enums.EnableStatusEnum;
import kd.occ.ocbase.common.util.DynamicObjectUtils;

public class ItemHelper {

    /**
     * Returns one row per matching id with the listed fields only; ids that match no item produce
     * no row.
     */
    public static DynamicObjectCollection getItemInfo(List<Long> itemIds) {
        QFilter qFilter = new QFilter("id", QCP.in, itemIds);
        String selectFields = "id,number,name,modelnum,thumbnail";
        return QueryServiceHelper.query("ocdbd_iteminfo", selectFields, qFilter.toArray());

    }


    public static DynamicObjectCollection getSpuInfo(List<Long> spuIds) {
        QFilter qFilter = new QFilter("id", QCP.in, spuIds);
        String selectFields = "id,number,name,thumbnail";
        return QueryServiceHelper.query("ocdbd_spu", selectFields, qFilter.toArray());
    }


    public static List<TreeNode> getItemClassTreeNodeList() {
        QFilter filter = new QFilter("applyplatform", QCP.equals, "0");
        DynamicObject classStandardEntity = QueryServiceHelper.queryOne("ocdbd_classstdapply", "id,applyplatform,classstandardid", filter.toArray());
        // With no class standard row for applyplatform "0" there is no tree, so an empty list is
        // returned rather than null.
        if (classStandardEntity == null) return new ArrayList<>();

        filter = new QFilter("standard", QCP.equals, DynamicObjectUtils.getLong(classStandardEntity,"classstandardid"));
        // Only levels 1 to 3 are loaded, so deeper classes never appear in the tree.
        filter.and(new QFilter("level", QCP.less_equals, 3));
        filter.and(new QFilter("enable", QCP.equals, EnableStatusEnum.ENABLE.getValue()));
        DynamicObjectCollection itemClassList = QueryServiceHelper.query("mdr_item_class", "id,standard,number,name,parent,level", filter.toArray(), "number asc");
        if (itemClassList == null || itemClassList.isEmpty()) return new ArrayList<>();

        // Rows are keyed by the string form of level ("1", "2", "3"), and groupingBy keeps the
        // number-ascending order inside each group.
        Map<String, List<DynamicObject>> levelItemClassesMap = itemClassList.stream().collect(Collectors.groupingBy(r -> r.getString("level"), Collectors.toList()));

        List<DynamicObject> level1ItemClasses = levelItemClassesMap.get("1");
        List<DynamicObject> level2ItemClasses = levelItemClassesMap.get("2");
        List<DynamicObject> level3ItemClasses = levelItemClassesMap.get("3");

        // Level-three nodes are indexed by parent id so each level-two node can pick up its
        // children by its own id; a class whose parent is not among the loaded rows ends up in no
        // tree.
        Map<Object, List<TreeNode>> level3Map = level3ItemClasses != null ? level3ItemClasses.stream().map(r -> new TreeNode(
                    r.getString("parent"),r.getString("id"), r.getString("name")
                )).collect(Collectors.groupingBy(TreeNode::getParentid, Collectors.toList())) : new HashMap<>();

        Map<Object, List<TreeNode>> level2Map = level2ItemClasses != null ? level2ItemClasses.stream().map(r -> {
            TreeNode treeNode = new TreeNode(r.getString("parent"),r.getString("id"), r.getString("name"));
            if (level3Map.containsKey(treeNode.getId())) {
                treeNode.addChildren(level3Map.get(treeNode.getId()));
            }
            return treeNode;
        }).collect(Collectors.groupingBy(TreeNode::getParentid, Collectors.toList())) : new HashMap<>();
        // Only level-one classes become roots; if there are none, the lower levels are discarded
        // and an empty list is returned.
        if (level1ItemClasses != null) {
            return level1ItemClasses.stream().map(r -> {
                TreeNode treeNode = new TreeNode(r.getString("parent"),r.getString("id"), r.getString("name"));
                if (level2Map.containsKey(treeNode.getId())) {
                    treeNode.addChildren(level2Map.get(treeNode.getId()));
                }
                return treeNode;
            }).collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

}
