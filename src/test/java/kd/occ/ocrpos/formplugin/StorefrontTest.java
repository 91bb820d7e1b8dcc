/*
 * Tests the B2B mall storefront by driving it through the Mall harness. Each test opens b2b_mall,
 * which yields the ocrpos_mallframe view, and reads the frame's output as strings through
 * Mall.last or as lists through Mall.told. It also reads model values, child views and show
 * parameters. Tests that change data call Mall.seed or Mall.step before opening the mall, because
 * binding happens when the frame opens. Later clicks are checked against what the first bind left,
 * so the order of steps inside a test matters.
 */
package kd.occ.ocrpos.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Year;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.host.Host;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.form.FormView;
import kd.occ.ocrpos.Mall;
import kd.occ.ocrpos.common.MallFormOpener;
import kd.occ.ocrpos.common.MallFormShowParameter;

/** The b2b_mall page, the mall frame, navigation, search and the header buttons. */
class StorefrontTest {
    /**
     * Form id of the mall frame that opening b2b_mall creates as a child view; most assertions
     * read this page's records.
     */
    private static final String FRAME = "ocrpos_mallframe";

    /**
     * Runs before every test, so each test's seeds and steps are applied on top of freshly loaded
     * data.
     */
    @BeforeEach
    void load() {
        Mall.load();
    }

    /**
     * Opens the home form and returns the frame it created. Callers that need other data must seed
     * it before calling this.
     */
    private static FormView openMall() {
        Mall.open("{'open':'b2b_mall'}");
        return Mall.view(FRAME);
    }

    /**
     * Returns the latest record of the frame showing the given form as a string, which tests match
     * by substring or regex, so only the parts they name are fixed.
     */
    private static String shown(String formId) {
        return Mall.last(FRAME, "show", formId);
    }

    @Test
    void mallHomeOpensTheEnabledFrameworkFormInMainContent() {
        // The src parameter given to the home form must reach the frame's custom parameters and
        // the cached show parameter below.
        FormView home = Mall.open("{'open':'b2b_mall','params':{'src':'ad'}}");
        FormView frame = Mall.view(FRAME);
        assertSame(home, frame.getParentView());
        FormShowParameter p = frame.getFormShowParameter();
        assertEquals(Arrays.asList(ShowType.InContainer, "maincontent", "ocrpos", "ad"),
                Arrays.asList(p.getOpenStyle().getShowType(), p.getOpenStyle().getTargetKey(), p.getAppId(), (String) p.getCustomParam("src")));
        assertTrue(Mall.last("b2b_mall", "command", "loadThirdPartyJS").endsWith("drp/common/wset.js?ac=settitle&title=B2B商城\"]"));
        // The home form's show parameter is cached under "ocrpos" plus its page id, and it must
        // still carry src after a JSON round trip.
        String cached = SessionManager.getCurrent().getPageCache("ocrpos" + home.getPageId()).get("FormShowParameter");
        assertEquals("ad", FormShowParameter.fromJsonString(cached).getCustomParam("src"));
        assertEquals(home.getPageId(), SessionManager.getCurrent().getMainPageId(home.getPageId()));
    }

    @Test
    void mallHomeFailsWithoutAnEnabledFramework() {
        // Both seeded frameworks are disabled ('0'), so no enabled template is left and opening
        // the home form must throw.
        Mall.seed("ocrpos_framework_define", "{'id':1,'enable':'0'}");
        Mall.seed("ocrpos_framework_define", "{'id':2,'enable':'0'}");
        assertEquals("请先启用要使用的商城模版。", assertThrows(KDBizException.class, () -> Mall.step("{'open':'b2b_mall'}")).getMessage());
    }

    @Test
    void frameBindsHeaderUserSupplyRelationSearchNavBarsAndFirstPage() {
        FormView frame = openMall();
        // With the default seeds the theme colour is #FF6600; the fallback test expects #5582F3
        // once framework 1 is disabled.
        assertTrue(Mall.last(FRAME, "action", "modifyTheme").contains("\"color\":\"#FF6600\""));
        assertEquals("\"http://localhost/image/img/logo.png\"", Mall.last(FRAME, "url", "logo"));
        assertTrue(Mall.last(FRAME, "backgroundImg", "pmaincontent").endsWith("drp/mall/img/bg.png\""));
        assertEquals(Arrays.asList("张三", "华东门店（供货方：总部直供）", "A"), Arrays.asList(frame.getModel().getValue("username"),
                frame.getModel().getValue("supplyrelname"), frame.getModel().getValue("searchtype")));
        assertTrue(Mall.last(FRAME, "metadata", "search").contains("请输入商品名称、编码、条形码"));
        // The footer text is built with the current year, so the expected value uses Year.now()
        // rather than a fixed number.
        assertEquals("\"©" + Year.now() + "示例软件有限公司\"", Mall.last(FRAME, "text", "lblbottom"));
        assertEquals("{\"badge\":2}", Mall.last(FRAME, "metadata", "btn_shopcar"));
        // Mall.told gives every text set on a title in order; get(0) takes the first one, written
        // by the initial bind.
        assertEquals("[首页, 订单]", Arrays.asList(Mall.told(FRAME, "text", "nav_m_1_title").get(0), Mall.told(FRAME, "text", "nav_m_2_title").get(0)).toString());
        // Only two main nav items are expected (首页, 订单), so slots 3 to 5 are hidden together in
        // one call.
        assertEquals("false", Mall.last(FRAME, "visible", "nav_m_3,nav_m_4,nav_m_5"));
        assertEquals("false", Mall.last(FRAME, "visible", "secnav"));
        assertEquals("{\"w\":{\"zh_CN\":\"100%\"}}", Mall.last(FRAME, "metadata", "maincontent"));
        // The first main item opens a light page with id "1" inside the frame, with no click
        // needed.
        FormView page = Mall.view("ocrpos_lightpage");
        assertEquals(Arrays.asList(frame, "1"), Arrays.asList(page.getParentView(), (String) page.getFormShowParameter().getCustomParam("lightPageId")));
    }

    @Test
    void frameFallsBackToTheDefaultThemeAndLogoAndSearchesSpusWhenOn() {
        // Disabling framework 1 and enabling SPU items switches the theme, the logo, the search
        // type to B and the first nav title.
        Mall.seed("ocrpos_framework_define", "{'id':1,'enable':'0'}");
        Mall.seed("ocdbd_sysparam", "{'id':1,'enableitemspu':true}");
        FormView frame = openMall();
        assertTrue(Mall.last(FRAME, "action", "modifyTheme").contains("\"color\":\"#5582F3\""));
        assertTrue(Mall.last(FRAME, "url", "logo").endsWith("drp/mall/img/logo.png\""));
        assertEquals("B", frame.getModel().getValue("searchtype"));
        assertTrue(Mall.last(FRAME, "metadata", "search").contains("请输入SPU名称、编码"));
        assertEquals("节日首页", Mall.told(FRAME, "text", "nav_m_1_title").get(0));
    }

    @Test
    void aTargetFormOpensFirstThenASourceParameterAndTheCartHidesBothNavBars() {
        // When the frame is opened with targetFormId, that form is shown in maincontent and both
        // nav bars are hidden in one call, even though srcFormShowParameter is also given.
        Mall.step("{'open':'" + FRAME + "','params':{'targetFormId':'ocbmall_shopcar','srcFormShowParameter':'x'}}");
        assertTrue(shown("ocbmall_shopcar").contains("\"targetKey\":\"maincontent\""));
        assertEquals("false", Mall.last(FRAME, "visible", "firstnav,secnav"));
        BillShowParameter bill = new BillShowParameter();
        bill.setFormId("ocbsoc_saleorder");
        bill.setPkId(7L);
        FormShowParameter frame = new FormShowParameter();
        frame.setFormId(FRAME);
        // The source parameter is a serialized BillShowParameter, so the frame must show it as a
        // bill keeping its pkId of 7.
        frame.setCustomParam("srcFormShowParameter", FormShowParameter.toJsonString(bill));
        Host.show(null, frame, null);
        assertTrue(shown("ocbsoc_saleorder").matches(".*BillShowParameter.*InContainer.*maincontent.*\"pkId\":7.*"));
        // When a source form is given, the frame opens no light page.
        assertNull(Mall.view("ocrpos_lightpage"));
    }

    @Test
    void navClicksHighlightRebindTheSecondBarAndOpenByPageType() {
        FormView frame = openMall();
        // Clicking a main item underlines its title in the theme colour. It rebinds the second bar
        // to that item's children and shows it; get(1) is the second visibility set on secnav, the
        // first being false from the initial bind.
        frame.click("nav_m_2", null);
        assertEquals("{\"s\":{\"b\":{\"b\":\"3px_solid_themeColor\"}}}", Mall.last(FRAME, "metadata", "nav_m_2_title"));
        assertEquals(Arrays.asList("新订单", "帮助", true), Arrays.asList(Mall.told(FRAME, "text", "nav_s_1_title").get(0),
                Mall.told(FRAME, "text", "nav_s_2_title").get(0), Mall.told(FRAME, "visible", "secnav").get(1)));
        // The 订单 item's page is a list, so bos_list is shown with billFormId ocbsoc_saleorder and
        // no light page opens.
        assertTrue(shown("bos_list").contains("\"billFormId\":\"ocbsoc_saleorder\""));
        assertNull(Mall.view("ocrpos_lightpage"));
        frame.click("nav_s_1_title", null);
        // Choosing a second-bar item turns the main title's underline white, at 3px.
        assertEquals("{\"s\":{\"b\":{\"b\":\"3px_solid_#FFFFFF\"}}}", Mall.last(FRAME, "metadata", "nav_m_2_title"));
        assertTrue(shown("ocbsoc_saleorder").contains("BillShowParameter"));
        frame.click("nav_s_2_title", null);
        // The 帮助 item opens an external address instead of a form.
        assertEquals("\"https://example.com/help\"", Mall.last(FRAME, "openUrl", null));
        frame.click("nav_m_1", null);
        // Returning to the first item reopens light page 1 and hides the second bar again.
        assertEquals("1", Mall.view("ocrpos_lightpage").getFormShowParameter().getCustomParam("lightPageId"));
        assertEquals("false", Mall.last(FRAME, "visible", "secnav"));
    }

    @Test
    void pagesShownInANewWindowOpenTheFrameOnTheirTarget() {
        FormView frame = openMall();
        MallFormShowParameter page = new MallFormShowParameter();
        // Show type "A" with page type "a" opens light page 3 in a frame opened as a new window.
        page.setShowType("A");
        page.setPageType("a");
        page.setLink("3");
        MallFormOpener.show(frame, page);
        FormView light = Mall.view("ocrpos_lightpage");
        assertEquals(Arrays.asList("3", ShowType.NewWindow), Arrays.asList((String) light.getFormShowParameter().getCustomParam("lightPageId"),
                light.getParentView().getFormShowParameter().getOpenStyle().getShowType()));
        page.setPageType("b");
        page.setLink("ocbmall_spulist");
        page.setCaption("商品");
        MallFormOpener.show(frame, page);
        // Page type "b" shows the linked form once in the frame and sends the caption as a
        // setCaption command.
        assertEquals(Arrays.asList(1, "[\"商品\"]"), Arrays.asList(Mall.told(FRAME, "show", "ocbmall_spulist").size(), Mall.last(FRAME, "command", "setCaption")));
        page.setShowType("b");
        // Counts the frame's open records so that the next two calls, with show type "b" and then
        // "c" with an empty link, can be checked to add none.
        int shows = Mall.told(FRAME, "open", null).size();
        MallFormOpener.show(frame, page);
        page.setShowType("c");
        page.setLink("");
        MallFormOpener.show(frame, page);
        assertEquals(shows, Mall.told(FRAME, "open", null).size());
    }

    @Test
    void searchOpensQuickOrderOrTheSpuListWithTheText() {
        FormView frame = openMall();
        // With search type A, a search with true opens quick order with the typed text.
        frame.search("search", "水", true);
        assertTrue(shown("ocbmall_quickorder").contains("\"searchtext\":\"水\""));
        frame.getModel().setValue("searchtype", "B");
        assertTrue(Mall.last(FRAME, "metadata", "search").contains("请输入SPU名称、编码"));
        // In SPU mode the text given with false is the one the click on searchclickpanel sends to
        // the SPU list, which also shows the first nav bar.
        frame.search("search", "饮用", false);
        frame.click("searchclickpanel", null);
        assertTrue(shown("ocbmall_spulist").contains("\"searchtext\":\"饮用\""));
        assertEquals("true", Mall.last(FRAME, "visible", "firstnav"));
    }

    @Test
    void headerButtonsOpenTheCartHomeOrdersAndLogout() {
        FormView frame = openMall();
        frame.click("btn_shopcar", null);
        // After the cart click Mall.view(FRAME) returns the cart's new frame, opened in a new
        // window with show_type 4 and shopcar as its target. The checks below use
        // frame.getPageId() to address the first frame.
        FormView cart = Mall.view(FRAME);
        assertEquals(Arrays.asList("B2B商城 - 购物车", "ocbmall_shopcar", 4, ShowType.NewWindow), Arrays.asList(cart.getFormShowParameter().getCaption(),
                cart.getFormShowParameter().getCustomParam("targetFormId"), cart.getFormShowParameter().getCustomParam("show_type"),
                cart.getFormShowParameter().getOpenStyle().getShowType()));
        frame.click("nav_m_1", null);
        frame.click("nav_m_2", null);
        frame.click("lblhome", null);
        // lblhome turns the underline of the 订单 title white, at 2px.
        assertEquals("{\"s\":{\"b\":{\"b\":\"2px_solid_#FFFFFF\"}}}", Mall.last(frame.getPageId(), "metadata", "nav_m_2_title"));
        // Light page opens traced: one at the initial bind, one for nav_m_1, one for lblhome
        // (nav_m_2 opens a list), giving 3, each on page "1".
        assertEquals(Arrays.asList(3, "1", true), Arrays.asList(Mall.told("ocrpos_lightpage", "open", null).size(),
                Mall.view("ocrpos_lightpage").getFormShowParameter().getCustomParam("lightPageId"),
                Mall.told(frame.getPageId(), "visible", "firstnav").contains(true)));
        frame.click("btn_myorder", null);
        // My orders opens b2b_main in a new window in list mode, targeting the sale order form.
        assertTrue(shown("b2b_main").matches(".*NewWindow.*\\{\"showModel\":\"list\",\"targetFormId\":\"ocbsoc_saleorder_dp\"}.*"));
        frame.click("btn_logout", null);
        // Logout opens the logout address in open style 0, redirecting to the b2b_mall form.
        assertEquals("{\"openStyle\":\"0\",\"url\":\"auth/logout.do?redirect=index.html?formId=b2b_mall\"}", Mall.last(FRAME, "action", "openUrl"));
    }

    @Test
    void navBarsFollowTheFrameworksRows() {
        Mall.seed("ocrpos_framework_define", "{'id':1,'enable':'0'}");
        // Row 19 belongs to framework 2 under parent 17 and points at light page 3, so once
        // framework 1 is disabled it fills the second bar and its page opens first.
        Mall.seed("ocrpos_mall_navbar", "{'id':19,'name':'活动','enable':'1','frameworkdefine':2,'parent':17,'pagetype':'a','showtype':'c','lightpage':3}");
        openMall();
        assertEquals(Arrays.asList("活动", "true"), Arrays.asList(Mall.told(FRAME, "text", "nav_s_1_title").get(0), Mall.last(FRAME, "visible", "secnav")));
        assertEquals("3", Mall.view("ocrpos_lightpage").getFormShowParameter().getCustomParam("lightPageId"));
        // With rows 19 and 17 deleted the first nav bar is hidden. Reopening creates a second
        // frame, so the checks that follow use that frame's page id.
        Mall.step("{'delete':'ocrpos_mall_navbar','id':19}");
        Mall.step("{'delete':'ocrpos_mall_navbar','id':17}");
        FormView frame = openMall();
        assertEquals("false", Mall.last(frame.getPageId(), "visible", "firstnav"));
        frame.click("home", null);
        assertEquals("false", Mall.last(frame.getPageId(), "visible", "firstnav,secnav"));
    }
}
