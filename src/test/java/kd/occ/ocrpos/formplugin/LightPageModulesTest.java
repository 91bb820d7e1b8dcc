/*
 * Opens the light page form for a lightPageId on the fixture mall, reloaded before each test. It
 * checks the display modules the page opens as child forms: one per enabled row, in order, at
 * home_subpage_1, home_subpage_2 and so on. It also checks the data, metadata and client calls
 * each module sends, and where clicks on cards, tree nodes and carousel images lead. Child forms
 * and client updates are read back from the host's log of what each page told the client. Several
 * tests seed extra light pages with sparse or missing settings to check how modules behave with
 * empty input.
 */
package kd.occ.ocrpos.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.host.Host;
import kd.bos.mvc.form.FormView;
import kd.occ.ocrpos.Mall;
import kd.occ.ocrpos.business.helper.LightPageServiceHelper;

/** The light page and its display modules. */
class LightPageModulesTest {

    @BeforeEach
    void load() {
        Mall.load();
    }

    /**
     * Opens ocrpos_lightpage with the page id passed as a string custom param named lightPageId.
     */
    private static FormView page(String id) {
        return Mall.open("{'open':'ocrpos_lightpage','params':{'lightPageId':'" + id + "'}}");
    }

    /**
     * Lists formId@targetKey for every open logged with the given page as its direct parent, in
     * log order, for example "ocrpos_com_column@home_subpage_1".
     */
    private static List<String> childrenOf(FormView page) {
        return Host.log().stream().filter(t -> "open".equals(t.kind) && t.view.getParentView() == page)
                .map(t -> t.view.getFormShowParameter().getFormId() + "@" + t.view.getFormShowParameter().getOpenStyle().getTargetKey())
                .collect(Collectors.toList());
    }

    /**
     * The last open told for a form or page, as JSON, or null if none was told.
     */
    private static String lastOpened(String formId) {
        return Mall.last(formId, "open", null);
    }

    /**
     * Renders each entry row of a shown form as the given fields joined by "|", with "-" for a
     * field never set. This keeps unset fields apart from empty ones: in "-|I1004||新品" the image
     * is unset and the model number is an empty string.
     */
    private static String rows(String formId, String entry, String... fields) {
        return Mall.view(formId).getModel().getEntryEntity(entry).stream()
                .map(r -> Arrays.stream(fields).map(f -> r.isSet(f) ? String.valueOf(r.get(f)) : "-").collect(Collectors.joining("|")))
                .collect(Collectors.toList()).toString();
    }

    @Test
    void enabledRowsOpenTheirDisplayFormsInOrderAndAWideRowWidens() {
        FormView page = page("1");
        // The six enabled rows of page 1 open in sequence. Each module has its own subpage target.
        assertEquals(Arrays.asList("ocrpos_com_column@home_subpage_1", "ocrpos_com_leftcategory@home_subpage_2", "ocrpos_com_scrolling@home_subpage_3",
                "ocrpos_com_imgitem@home_subpage_4", "ocrpos_com_rowitem@home_subpage_5", "ocrpos_com_rowitem_mid@home_subpage_6"), childrenOf(page));
        // Exactly one metadata update reaches the page itself, setting its width w to 100% for the
        // zh_CN locale.
        assertEquals(Collections.singletonList("{w={zh_CN=100%}}"), Mall.told(page.getPageId(), "metadata", null).stream().map(String::valueOf).collect(Collectors.toList()));
        DynamicObject scrollingRow = LightPageServiceHelper.getLightPageSetting(1L).getDynamicObjectCollection("entryentity").get(2);
        // The scrolling module receives its row's moduledata_tag unchanged as lightpagedata.
        assertEquals(scrollingRow.getString("moduledata_tag"), Mall.view("ocrpos_com_scrolling").getFormShowParameter().getCustomParam("lightpagedata"));
        // Both page 2 and the unknown page 99 open no modules.
        assertEquals(Collections.emptyList(), childrenOf(page("2")));
        assertEquals(Collections.emptyList(), childrenOf(page("99")));
    }

    @Test
    void goodsColumnsShowTitlesAndPricedCardsThatOpenTheirDetail() {
        page("1");
        FormView column = Mall.view("ocrpos_com_column");
        assertEquals(Arrays.asList("今日推荐", "饮料", "SPU"), Arrays.asList(column.getModel().getValue("maintitle"), column.getModel().getValue("title1"), column.getModel().getValue("title2")));
        // Title styles reach the client as metadata keyed by field: font size and colour for
        // maintitle, font size only for title1.
        assertEquals(Arrays.asList("{\"fs\":\"18px\",\"fc\":\"#333\"}", "{\"fs\":\"14px\"}"), Arrays.asList(Mall.last("ocrpos_com_column", "metadata", "maintitle"), Mall.last("ocrpos_com_column", "metadata", "title1")));
        assertEquals("[http://localhost/image/img/1001.png|I1001|550ml|矿泉水|2.46|a|1001, -|I1004||新品|-|a|1004]",
                rows("ocrpos_com_column", "dataentry1", "item_img1", "item_number1", "modelnum1", "item_title1", "item_price1", "item_datasrc1", "item_id1"));
        assertEquals("[http://localhost/image/img/2001.png|S2001|饮用水|b|2001]", rows("ocrpos_com_column", "dataentry2", "item_img2", "item_number2", "item_title2", "item_datasrc2", "item_id2"));
        column.rowClick("dataentry1", 0);
        // An item card opens ocbmall_itemdetail in b2b_mall with the item id as a string. The
        // login's sale org, sale channel and order channel go with it, along with quantity 1.
        assertTrue(lastOpened("b2b_mall").contains("{\"targetFormId\":\"ocbmall_itemdetail\",\"itemid\":\"1001\",\"saleorgid\":500,\"salechannelid\":20,\"orderchannelid\":10,\"qty\":1}"));
        column.rowClick("dataentry2", 0);
        // An SPU card opens ocbmall_spudetail with only spuid.
        assertTrue(lastOpened("b2b_mall").contains("{\"targetFormId\":\"ocbmall_spudetail\",\"spuid\":\"2001\"}"));
        // A column saved without goods has no subentryentity: its title shows, no cards, and the next module opens.
        // A card whose goods were never chosen has an empty id. Modules saved with no settings open empty.
        Mall.seed("ocrpos_lightpageset", "{'id':5,'enable':'1','entryentity':[{'seq':1,'isenable':true,'moduletype':1,"
                + "'moduledata_tag':{'entryentity':[{'columntitle':'空','datasrc':'a'},{'columntitle':'未选','datasrc':'a','subentryentity':[{'itemtitle':'待选','item_id':''}]}]}},"
                + "{'seq':2,'isenable':true,'moduletype':3,'moduledata_tag':{}}]}");
        FormView page = page("5");
        assertEquals(Arrays.asList("ocrpos_com_column@home_subpage_1", "ocrpos_com_scrolling@home_subpage_2"), childrenOf(page));
        // The column with no goods shows its title and no cards. The card whose goods were never
        // chosen turns its empty item_id into 0.
        assertEquals(Arrays.asList("空", "[]", "[待选|0]"), Arrays.asList(Mall.view("ocrpos_com_column").getModel().getValue("title1"),
                rows("ocrpos_com_column", "dataentry1"), rows("ocrpos_com_column", "dataentry2", "item_title2", "item_id2")));
        Mall.seed("ocrpos_lightpageset", "{'id':6,'enable':'1','entryentity':[{'seq':1,'isenable':true,'moduletype':1},{'seq':2,'isenable':true,'moduletype':4}]}");
        // Rows without any moduledata_tag still open their modules.
        assertEquals(Arrays.asList("ocrpos_com_column@home_subpage_1", "ocrpos_com_imgitem@home_subpage_2"), childrenOf(page("6")));
        // With no settings, the column's maintitle is an empty string and imgitem has no rows.
        assertEquals(Arrays.asList("", "[]"), Arrays.asList(Mall.view("ocrpos_com_column").getModel().getValue("maintitle"), rows("ocrpos_com_imgitem", "rightentity")));
    }

    @Test
    void categoryTreeComesFromTheListedClassesOrTheModuleDataPlugin() {
        Mall.seed("ocdbd_iteminfo", "{'id':1006,'enable':'1','status':'C','itemclassentity':[{'goodsclasssid':304}]}");
        String drink = "{\"parentid\":\"0\",\"id\":\"301\",\"text\":\"饮料\",\"children\":[{\"parentid\":\"301\",\"id\":\"302\",\"text\":\"饮用水\",\"children\":"
                + "[{\"parentid\":\"302\",\"id\":\"303\",\"text\":\"矿泉水\",\"children\":null}]},{\"parentid\":\"301\",\"id\":\"305\",\"text\":\"碳酸饮料\",\"children\":null}]}";
        page("1");
        // Page 1's listed classes give only the drink branch.
        assertEquals("[" + drink + "]", Mall.last("ocrpos_com_leftcategory", "data", "category"));
        page("3");
        // Page 3 gives both roots, with 304 included.
        assertEquals("[" + drink + ",{\"parentid\":\"0\",\"id\":\"304\",\"text\":\"食品\",\"children\":null}]", Mall.last("ocrpos_com_leftcategory", "data", "category"));
        // Opening page 4 is expected to throw a KDBizException carrying this message, and the
        // message is compared exactly.
        assertEquals("插件需要实现AbstractModuleDataPlugin类的buildModuleData方法", assertThrows(KDBizException.class, () -> page("4")).getMessage());
        // Without a data way the module data plug-in builds the tree; without any settings the tree stays empty.
        Mall.seed("ocrpos_lightpageset", "{'id':6,'enable':'1','entryentity':[{'seq':1,'isenable':true,'moduletype':2,'moduledata_tag':{'moduledata_id':1}}]}");
        page("6");
        // Without a data way, moduledata_id 1 builds the full tree through the module data plugin,
        // including 304 from the seeded item 1006.
        assertEquals("[" + drink + ",{\"parentid\":\"0\",\"id\":\"304\",\"text\":\"食品\",\"children\":null}]", Mall.last("ocrpos_com_leftcategory", "data", "category"));
        Mall.seed("ocrpos_lightpageset", "{'id':7,'enable':'1','entryentity':[{'seq':1,'isenable':true,'moduletype':2}]}");
        assertEquals(Collections.singletonList("ocrpos_com_leftcategory@home_subpage_1"), childrenOf(page("7")));
        // With no settings the module still opens, but it never sends category data.
        assertEquals(null, Mall.last(Mall.view("ocrpos_com_leftcategory").getPageId(), "data", "category"));
    }

    @Test
    void aCategoryClickOpensTheMallOnTheClassByTheFramesSearchType() {
        page("1");
        Mall.view("ocrpos_com_leftcategory").customEvent("category", "treeNodeClick", "{\"value\":\"302\"}");
        // While b2b_mall is not open, a tree click opens nothing.
        assertEquals(null, lastOpened("b2b_mall"));
        Mall.open("{'open':'b2b_mall'}");
        FormView category = Mall.view("ocrpos_com_leftcategory");
        // A click without a value opens nothing. The final count of three opens is the mall itself
        // plus the two clicks that carry values.
        category.customEvent("category", "treeNodeClick", "{}");
        category.customEvent("category", "treeNodeClick", "{\"value\":\"302\"}");
        // With the frame's default search type, class 302 opens ocbmall_quickorder in a new
        // window.
        assertTrue(lastOpened("b2b_mall").contains("\"showType\":\"NewWindow\",\"targetKey\":\"_blank\",\"status\":\"ADDNEW\",\"customParams\":{\"targetFormId\":\"ocbmall_quickorder\",\"classid\":\"302\"}"));
        // The frame is the grandparent of the category module. Setting its searchtype to "B"
        // switches the target to ocbmall_spulist.
        category.getParentView().getParentView().getModel().setValue("searchtype", "B");
        category.customEvent("category", "treeNodeClick", "{\"value\":\"303\"}");
        assertTrue(lastOpened("b2b_mall").contains("{\"targetFormId\":\"ocbmall_spulist\",\"classid\":\"303\"}"));
        assertEquals(3, Mall.told("b2b_mall", "open", null).size());
    }

    @Test
    void carouselsSendTheirPicturesAndOpenTheClickedImagesTarget() {
        page("1");
        FormView scrolling = Mall.view("ocrpos_com_scrolling");
        // One updatecarousel call carries the absolute URLs of s1 and s3.
        assertEquals("{\"updatecarousel\":[[\"http://localhost/image/img/s1.png\",\"http://localhost/image/img/s3.png\"]]}", Mall.last("ocrpos_com_scrolling", "invoke", "scrolling_img"));
        scrolling.click("scrolling_img", Collections.singletonMap("imageUrl", 1));
        // Image 1 has a URL target, which goes to the client through openUrl.
        assertEquals("\"https://example.com/s3\"", Mall.last("ocrpos_com_scrolling", "openUrl", null));
        scrolling.click("scrolling_img", Collections.singletonMap("imageUrl", 0));
        // Image 0 has no URL, so it opens ocbmall_spulist through ocrpos_mallframe instead.
        assertTrue(lastOpened("ocrpos_mallframe").contains("\"showType\":\"NewWindow\",\"targetKey\":\"_blank\",\"status\":\"ADDNEW\",\"customParams\":{\"targetFormId\":\"ocbmall_spulist\"}"));
        FormView category = Mall.view("ocrpos_com_leftcategory");
        // The category module also handles scrolling_img clicks: its image 0 opens light page 3
        // through the frame.
        category.click("scrolling_img", Collections.singletonMap("imageUrl", 0));
        assertTrue(lastOpened("ocrpos_mallframe").contains("{\"targetFormId\":\"ocrpos_lightpage\",\"lightPageId\":\"3\"}"));
        int opened = Host.log().size();
        category.click("scrolling_img", Collections.singletonMap("imageUrl", 2));
        category.click("scrolling_img", Collections.singletonMap("imageUrl", 5));
        // Indexes 2 and 5 tell the client nothing, so the log does not grow after the mark.
        assertEquals("[]", Mall.since(opened));
    }

    @Test
    void singleRowModulesShowUpToFiveCardsAndOpenTheirDetail() {
        page("1");
        FormView image = Mall.view("ocrpos_com_imgitem");
        // The left panel background, the main icon and the title font size reach the client as
        // three separate calls.
        assertEquals(Arrays.asList("\"http://localhost/image/img/left.png\"", "\"http://localhost/image/img/icon.png\"", "{\"fs\":\"20px\"}"), Arrays.asList(
                Mall.last("ocrpos_com_imgitem", "backgroundImg", "leftpanel"), Mall.last("ocrpos_com_imgitem", "url", "mainicon"), Mall.last("ocrpos_com_imgitem", "metadata", "maintitle")));
        assertEquals(Arrays.asList("图文", "副标题"), Arrays.asList(image.getModel().getValue("maintitle"), image.getModel().getValue("subhead")));
        // The expected rows are 1001, 1002, 1004 and a blank card titled 五 with id 0. Image paths
        // are kept relative here, and 1002's title is unset.
        assertEquals("[img/1001.png|矿泉水|I1001|550ml|2.46|1001, img/1002.png|-|I1002|330ml|5.00|1002, -|-|I1004||-|1004, -|五|-|-|-|0]",
                rows("ocrpos_com_imgitem", "rightentity", "itemimg", "itemtitle", "itemnumber", "modelnum", "itemprice", "itemid"));
        // The SPU row card has no price and datasrc "b".
        assertEquals("[img/2001.png|S2001|-|b]", rows("ocrpos_com_rowitem", "rightentity", "itemimg", "itemnumber", "itemprice", "datasrc"));
        assertEquals(Arrays.asList("横排SPU", "居中"), Arrays.asList(Mall.view("ocrpos_com_rowitem").getModel().getValue("title"), Mall.view("ocrpos_com_rowitem_mid").getModel().getValue("title")));
        image.rowClick("rightentity", 1);
        // Card 1 opens the item detail for 1002.
        assertTrue(lastOpened("b2b_mall").contains("{\"targetFormId\":\"ocbmall_itemdetail\",\"itemid\":\"1002\""));
        Mall.view("ocrpos_com_rowitem").rowClick("rightentity", 0);
        // The SPU row card opens ocbmall_spudetail for 2001.
        assertTrue(lastOpened("b2b_mall").contains("{\"targetFormId\":\"ocbmall_spudetail\",\"spuid\":\"2001\"}"));
        // Item 1003 is not among the cards.
        assertFalse(rows("ocrpos_com_imgitem", "rightentity", "itemid").contains("1003"));
    }
}
