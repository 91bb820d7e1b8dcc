/*
 * Drives the framework definition form and list and the nav bar tree list and bill, on the fixture
 * mall reloaded before each test. The tests cover theme selection, which reaches the client as
 * data on fdthemeselect, and the donavset list operation that opens a nav bar tree for one
 * selected framework. They also check how a new nav bar gets its framework from the tree's custom
 * parameter or its parent, and that enabling one definition disables the others. Two private
 * helpers build the usual starting points: the theme data trimmed for comparison, and a nav tree
 * opened for one framework.
 */
package kd.occ.ocrpos.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.host.Query;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.AbstractListView;
import kd.occ.ocrpos.Mall;
import kd.occ.ocrpos.formplugin.fxdefine.MallFrameworkDefineListPlugin;

/** Framework definitions, their list and enabling, and nav bar administration. */
class AdministrationTest {

    @BeforeEach
    void load() {
        Mall.load();
    }

    /**
     * Takes the last data sent to fdthemeselect and removes each description object and colorValue
     * field, with its trailing comma. Only id and isSelected are left to compare, for example
     * [{"isSelected":true,"id":"orange"}, …].
     */
    private static String themes(FormView view) {
        return Mall.last(view.getPageId(), "data", "fdthemeselect").replaceAll("\"description\":\\{[^}]*},|\"colorValue\":\"[^\"]*\",", "");
    }

    /**
     * Selects one framework on the definition list, runs donavset, and returns the tree list it
     * opens. Callers then select, create or double-click on that tree.
     */
    private static AbstractListView treeOf(String frameworkId) {
        AbstractListView list = (AbstractListView) Mall.open("{'list':'ocrpos_framework_define'}");
        list.select(Collections.singletonList(frameworkId));
        list.operate("donavset");
        return (AbstractListView) Mall.view("bos_treelist");
    }

    @Test
    void themePickerListsEnabledThemesByCreationAndSelectsOne() {
        FormView define = Mall.open("{'open':'ocrpos_framework_define','key':1}");
        // Themes are listed orange first and then blue. Framework 1 has orange selected and
        // framework 2 has blue.
        assertEquals("[{\"isSelected\":true,\"id\":\"orange\"},{\"isSelected\":false,\"id\":\"blue\"}]", themes(define));
        assertEquals("[{\"isSelected\":false,\"id\":\"orange\"},{\"isSelected\":true,\"id\":\"blue\"}]", themes(Mall.open("{'open':'ocrpos_framework_define','key':2}")));
        // The click payload's key picks the theme. The data entity then takes its name, number and
        // uitheme id.
        define.customEvent("fdthemeselect", "click", "{\"key\":\"blue\"}");
        assertEquals("[{\"isSelected\":false,\"id\":\"orange\"},{\"isSelected\":true,\"id\":\"blue\"}]", themes(define));
        DynamicObject data = define.getModel().getDataEntity();
        assertEquals(Arrays.asList("蓝色", "blue", 1L), Arrays.asList(data.getString("themename"), data.getString("themenumber"), data.getLong("uitheme")));
        // The unknown key grey clears every selection in the picker, but the stored number and
        // uitheme stay at blue and 1.
        define.customEvent("fdthemeselect", "click", "{\"key\":\"grey\"}");
        assertEquals("[{\"isSelected\":false,\"id\":\"orange\"},{\"isSelected\":false,\"id\":\"blue\"}]", themes(define));
        assertEquals(Arrays.asList("blue", 1L), Arrays.asList(data.getString("themenumber"), data.getLong("uitheme")));
    }

    @Test
    void navSetOpensTheSelectedFrameworksNavTreeOrAsksForOne() {
        AbstractListView list = (AbstractListView) Mall.open("{'list':'ocrpos_framework_define'}");
        list.operate("donavset");
        // With nothing selected, donavset shows a message on the list page and opens no tree.
        assertEquals(Arrays.asList("\"请选择商城框架模板\"", null), Arrays.asList(Mall.last("bos_list", "message", null), Mall.view("bos_treelist")));
        MallFrameworkDefineListPlugin plugin = new MallFrameworkDefineListPlugin();
        plugin.setView(list);
        list.select(Collections.singletonList(2));
        // A failed operation result passed straight to the plugin's afterDoOperation opens no
        // tree, even with a framework selected.
        plugin.afterDoOperation(new AfterDoOperationEventArgs(list, "donavset", new OperationResult(false, "失败")));
        assertNull(Mall.view("bos_treelist"));
        list.operate("donavset");
        AbstractListView tree = (AbstractListView) Mall.view("bos_treelist");
        // After a successful donavset, the tree opens in MainNewTabPage with frameworkdefine 2 as
        // its custom param and ocrpos_mall_navbar as its bill form. It also carries a
        // frameworkdefine = 2 tree filter.
        assertTrue(Mall.last("bos_treelist", "open", null).matches(".*MainNewTabPage.*\\{\"frameworkdefine\":2}.*\"billFormId\":\"ocrpos_mall_navbar\".*\\[frameworkdefine = 2].*"));
        // Only nav bar 17 belongs to framework 2.
        assertEquals(Collections.singletonList(17L), Mall.keys(tree.rows()));
    }

    @Test
    void enablingADefinitionDisablesEveryOther() {
        AbstractListView list = (AbstractListView) Mall.open("{'list':'ocrpos_framework_define'}");
        list.select(Collections.singletonList(3));
        assertTrue(list.operate("enable").isSuccess());
        // The enable operation runs on definition 3, and a direct query then finds only 3 with
        // enable "1".
        assertEquals(Collections.singletonList(3L), Mall.keys(Query.records("ocrpos_framework_define", Collections.singletonList(new kd.bos.orm.query.QFilter("enable", "=", "1")), null)));
    }

    @Test
    void navTreeKeepsOneFrameworkFilterOnlyWithTheParam() {
        AbstractListView tree = treeOf("2");
        // After refreshNode the tree filter still holds exactly one frameworkdefine condition.
        tree.refreshNode();
        assertEquals("[frameworkdefine = 2]", tree.getTreeModel().getTreeFilter().toString());
        AbstractListView plain = (AbstractListView) Mall.open("{'list':'ocrpos_mall_navbar','tree':true}");
        // A nav bar tree opened without the framework param has an empty filter and shows all 8
        // nav bars.
        assertEquals(Arrays.asList(Collections.emptyList(), 8), Arrays.asList(plain.getTreeModel().getTreeFilter(), plain.rows().size()));
    }

    @Test
    void aNewNavBarTakesItsFrameworkFromTheParentOrTheParamAndFollowsTheParent() {
        AbstractListView tree = treeOf("1");
        // With no row selected, the new bill opens in ADDNEW status and takes framework 1 from the
        // tree's custom param.
        tree.operate("new");
        FormView bill = Mall.view("ocrpos_mall_navbar");
        assertEquals(Arrays.asList(OperationStatus.ADDNEW, 1L, 1L), Arrays.asList(bill.getFormShowParameter().getStatus(),
                (Object) bill.getFormShowParameter().getCustomParam("frameworkdefine"), bill.getModel().getDataEntity().getLong("frameworkdefine")));
        // Selecting 17, which belongs to framework 2, makes the new bill take 17 as its parent. It
        // also takes the parent's framework 2 over the param's 1.
        tree.select(Collections.singletonList(17));
        tree.operate("new");
        bill = Mall.view("ocrpos_mall_navbar");
        assertEquals(Arrays.asList(17L, 2L), Arrays.asList(bill.getModel().getDataEntity().getLong("parent"), bill.getModel().getDataEntity().getLong("frameworkdefine")));
        // Changing the parent to 12 moves the bill to framework 1. Clearing the parent afterwards
        // leaves it at 1.
        bill.getModel().setValue("parent", 12);
        assertEquals(1L, bill.getModel().getDataEntity().getLong("frameworkdefine"));
        bill.getModel().setValue("parent", null);
        assertEquals(1L, bill.getModel().getDataEntity().getLong("frameworkdefine"));
    }

    @Test
    void theParentPickerListsOnlyTheSameFrameworksNavBars() {
        treeOf("2").operate("new");
        // The parent picker of a new framework-2 nav bar offers only 17.
        List<DynamicObject> offered = Mall.view("ocrpos_mall_navbar").f7("parent");
        assertEquals(Collections.singletonList(17L), Mall.keys(offered));
        // A nav bar opened for edit from its framework's tree list keeps that framework through save.
        AbstractListView tree = treeOf("1");
        tree.doubleClick(13);
        FormView bill = Mall.view("ocrpos_mall_navbar");
        // When editing 13 from framework 1's tree, the picker lists that framework's nav bars in
        // this order, including 13 itself.
        assertEquals(Arrays.asList(14L, 12L, 11L, 13L, 15L, 16L, 18L), Mall.keys(bill.f7("parent")));
        bill.operate("save");
        // After the save, 13 still appears in framework 1's tree rows.
        assertTrue(Mall.keys(tree.rows()).contains(13L));
    }
}
