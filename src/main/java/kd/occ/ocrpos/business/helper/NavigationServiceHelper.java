/*
 * Builds the home navigation menu of a framework definition as a two-level list of NavItem
 * objects. getNavigationMapByFrameworkId loads the enabled navbar rows in showseq order, takes
 * those with parent 0 as top-level entries, and attaches each one's direct children. getNavItem
 * turns a row into a NavItem, using getLink and getShowModel to derive fields from the page type.
 * A separate lookup returns the id of the framework's navbar row flagged ismallfx.
 */
package kd.occ.ocrpos.business.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.occ.ocbase.common.enums.EnableStatusEnum;
import kd.occ.ocbase.common.util.DynamicObjectUtils;
import kd.occ.ocbase.common.util.StringUtils;
import kd.occ.ocrpos.common.model.nav.NavItem;

/**
 * 
 * 首页导航服务帮助类
 */
public class NavigationServiceHelper {


    /**
     * 获取首页导航菜单
     * 
     * @param frameworkId
     */
    private static DynamicObjectCollection getNavigationByFrameworkId(Long frameworkId) {
        QFilter qFilter = new QFilter("frameworkdefine", QCP.equals, frameworkId);
        qFilter.and("enable", QCP.equals, EnableStatusEnum.ENABLE.getValue());
        String selectFields =
            String.join(",", "id", "name", "number", "parent", "frameworkdefine", "pagetype", "lightpage", "showmodel", "entityobject", "openlink","showtype");
        // Sorting by showseq here fixes the order of both menu levels, since the stream filters
        // below keep the collection order.
        return QueryServiceHelper.query("ocrpos_mall_navbar", selectFields, qFilter.toArray(), "showseq");

    }

    public static List<NavItem> getNavigationMapByFrameworkId(Long frameworkId) {
        DynamicObjectCollection navColl = getNavigationByFrameworkId(frameworkId);
        if (navColl == null || navColl.size() == 0) {
            // Returns null rather than an empty list when there are no enabled rows or no
            // top-level rows, so callers must check for null.
            return null;
        }
        // 第一级别菜单
        List<DynamicObject> oneNavigationLst =
            navColl.stream().filter(x -> DynamicObjectUtils.getLong(x, "parent") == 0L).collect(Collectors.toList());
        if (oneNavigationLst.size() == 0) {
            return null;
        }
        List<NavItem> dataList = new ArrayList<>(0);
        for (DynamicObject oneNavigation : oneNavigationLst) {
            NavItem mainNav = getNavItem(oneNavigation, true);
            dataList.add(mainNav);
            long parentId = DynamicObjectUtils.getLong(oneNavigation, "id");
            // Children are found by rescanning the whole collection for each top-level entry; rows
            // whose parent is itself a child are never reached, so only two levels are shown.
            List<DynamicObject> secondNavigationLst =
                navColl.stream().filter(x -> DynamicObjectUtils.getLong(x, "parent") == parentId).collect(Collectors.toList());
            if (secondNavigationLst.size() == 0) {
                continue;
            }
            List<NavItem> childDataList = new ArrayList<>(0);
            for (DynamicObject secondNavigation : secondNavigationLst) {
                NavItem subNavItem = getNavItem(secondNavigation, false);
                childDataList.add(subNavItem);
            }
            mainNav.setChild(childDataList);
        }
        return dataList;
    }

    /**
     * 获取模板首页导航菜单
     *
     * @param frameworkId
     */
    public static DynamicObject getTplNavigationByFrameworkId(Long frameworkId) {
        QFilter qFilter = new QFilter("frameworkdefine", QCP.equals, frameworkId);
        // Unlike the menu query, this one does not filter on enable and selects only the id.
        qFilter.and("ismallfx", QCP.equals, true);
        String selectFields =
                String.join(",", "id");
        return QueryServiceHelper.queryOne("ocrpos_mall_navbar", selectFields, qFilter.toArray());
    }


    /**
     * 获取首页菜单节点对象
     * 
     * @param data
     */
    private static NavItem getNavItem(DynamicObject data, boolean isMain) {
        NavItem navItem = new NavItem();
        navItem.setId(String.valueOf(data.getPkValue()));
        navItem.setPageType(data.getString("pagetype"));
        navItem.setShowType(data.getString("showtype"));
        navItem.setLink(getLink(data));
        navItem.setShowModel(getShowModel(data));
        navItem.setName(data.getString("name"));
        // isMain is true for top-level entries and false for their children.
        navItem.setMain(isMain);
        return navItem;
    }

    private static String getLink(DynamicObject data) {
        String pageType = data.getString("pagetype");
        if (StringUtils.isEmpty(pageType)) {
            // An empty page type is treated as "a", so such a row links to its light page id.
            pageType = "a";
        }
        // For pagetype "a" the link is the light page id as text, for "b" the entity object, and
        // for any other value the open link.
        if (pageType.equalsIgnoreCase("a")) {
            return String.valueOf(data.getLong("lightpage"));
        }
        if (pageType.equalsIgnoreCase("b")) {
            return data.getString("entityobject");
        }
        return data.getString("openlink");
    }

    private static String getShowModel(DynamicObject data) {
        String pageType = data.getString("pagetype");
        // 表单才有展现模式
        if ("b".equalsIgnoreCase(pageType)) {
            String showModel = data.getString("showmodel");
            if (kd.bos.dataentity.utils.StringUtils.equalsIgnoreCase(showModel, "a")) {
                return "a";
            } else if (kd.bos.dataentity.utils.StringUtils.equalsIgnoreCase(showModel, "b")) {
                return "b";
            }
        }
        return null;
    }
}
