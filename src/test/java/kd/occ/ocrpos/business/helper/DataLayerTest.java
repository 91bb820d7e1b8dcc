/*
 * Calls helper queries directly, with no form involved, on the fixture mall reloaded before each
 * test. The tests cover navigation rows built into a two-level tree, channel authorizations with
 * aliased reference names, an item class tree built from item entry rows, and light page records
 * loaded as separate copies. Each test compares the results with known fixture keys and names.
 */
package kd.occ.ocrpos.business.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.tree.TreeNode;
import kd.occ.ocrpos.Mall;
import kd.occ.ocrpos.common.model.nav.NavItem;
import kd.occ.ocrpos.formplugin.moduledata.ItemClassDataPlugin;

/** The data rules the helpers rest on: filters, references, entries, aliases, order, copies. */
class DataLayerTest {

    @BeforeEach
    void load() {
        Mall.load();
    }

    /**
     * Joins one tree level's names with commas so that a whole level is compared as one string,
     * for example "首页,订单".
     */
    private static String names(List<NavItem> items) {
        return items.stream().map(NavItem::getName).collect(Collectors.joining(","));
    }

    @Test
    void navigationHasTheFrameworksEnabledRowsOnTwoLevelsByShowseq() {
        List<NavItem> nav = NavigationServiceHelper.getNavigationMapByFrameworkId(1L);
        // Only the framework's enabled rows appear, and top-level rows come in showseq order.
        assertEquals("首页,订单", names(nav));
        assertEquals("新订单,帮助", names(nav.get(1).getChild()));
        // A top-level row that has no children returns null from getChild, not an empty list.
        assertNull(nav.get(0).getChild());
        // Links come back as stored: a page id ("1"), a form id, or a full URL on a second-level
        // row. The show model "b" belongs to the second top-level row.
        assertEquals(Arrays.asList("1", "ocbsoc_saleorder", "b", "https://example.com/help"),
                Arrays.asList(nav.get(0).getLink(), nav.get(1).getLink(), nav.get(1).getShowModel(), nav.get(1).getChild().get(1).getLink()));
        // Framework 3 gives null rather than an empty list.
        assertNull(NavigationServiceHelper.getNavigationMapByFrameworkId(3L));
    }

    @Test
    void authorizationsComeDefaultFirstWithAliasedReferenceNames() {
        DynamicObjectCollection rows = MallUserHelper.getChannelAuthByOrderChannelId(Arrays.asList(10L, 11L));
        assertEquals(2, rows.size());
        // Channel ids 10 and 11 are passed in that order, yet row 101 comes before row 100, so the
        // order follows the default flag. The channel names are read through the alias columns
        // orderchannelname and salechannelname.
        assertEquals(Arrays.asList(101L, "东南门店", "华南销售", 100L, "华东门店"), Arrays.asList(rows.get(0).getLong("id"),
                rows.get(0).getString("orderchannelname"), rows.get(0).getString("salechannelname"), rows.get(1).getLong("id"),
                rows.get(1).getString("orderchannelname")));
    }

    @Test
    void everyEntryRowOfASelectedEntryCounts() {
        // The seeded item 1001 lists two classes in its itemclassentity. Both the 301 branch,
        // which holds 303, and the root 304 must appear, so every entry row counts and not only
        // the first.
        Mall.seed("ocdbd_iteminfo", "{'id':1001,'number':'I1001','enable':'1','status':'C','itemclassentity':[{'goodsclasssid':303},{'goodsclasssid':304}]}");
        // The plugin is called with null settings and still builds the category tree.
        Map<String, Object> data = new ItemClassDataPlugin().buildModuleData(null);
        List<String> roots = ((List<TreeNode>) data.get("category")).stream().map(TreeNode::getText).collect(Collectors.toList());
        assertEquals(Arrays.asList("饮料", "食品"), roots);
    }

    @Test
    void loadedRecordsAreCopiesWithReferencesReadWhenAsked() {
        DynamicObject page = LightPageServiceHelper.getLightPageSetting(1L);
        DynamicObject row = page.getDynamicObjectCollection("entryentity").get(0);
        // The moduletype reference of a loaded entry row can be read down to moduleshowobj_id.
        assertEquals("ocrpos_com_column", row.getDynamicObject("moduletype").getString("moduleshowobj_id"));
        page.set("name", "改");
        // Renaming the loaded page does not change a later load of the same id, so each call
        // returns its own copy.
        assertEquals("首页", LightPageServiceHelper.getLightPageSetting(1L).getString("name"));
        // Both record 2 and the unknown id 99 are expected to give null.
        assertNull(LightPageServiceHelper.getLightPageSetting(2L));
        assertNull(LightPageServiceHelper.getLightPageSetting(99L));
    }
}
