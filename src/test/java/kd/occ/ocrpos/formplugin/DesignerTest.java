/*
 * Drives the light page designer for page 1. Clicking an entry row shows that row's module
 * settings form in a child page, whose id the designer keeps in its page cache under childpageid.
 * The settings form's values are written back as JSON into the row's moduledata_tag when another
 * row is clicked or the designer is saved. The tests follow that write-back through row deletes
 * and inserts and module type changes, then check publishing of enabled rows into pubentity and
 * the pickers and data-source rules of the settings forms.
 */
package kd.occ.ocrpos.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.IFormView;
import kd.bos.mvc.form.FormView;
import kd.occ.ocrpos.Mall;

/** The light page designer and the module settings forms it shows. */
class DesignerTest {
    /**
     * The designer for light page 1, opened afresh before each test.
     */
    private FormView designer;

    @BeforeEach
    void openTheDesigner() {
        Mall.load();
        designer = Mall.open("{'open':'ocrpos_lightpageset','key':1}");
    }

    private IFormView settings() {
        // Finds the settings form that is currently shown, through the page id cached under
        // childpageid. That id changes whenever another settings form is shown.
        return designer.getView(designer.getPageCache().get("childpageid"));
    }

    private String tag(int row) {
        // The stored settings JSON of one designer row, read from the designer model.
        return designer.getModel().getEntryRowEntity("entryentity", row).getString("moduledata_tag");
    }

    @Test
    void aRowShowsItsTypesSettingsFormAndLeavingItSavesTheValuesAsJson() {
        designer.rowClick("entryentity", 0);
        IFormView column = settings();
        // The column row shows ocrpos_com_columnset in fs_right. It receives the row's current tag
        // as data and moduletype 1 as custom params.
        assertEquals(Arrays.asList("ocrpos_com_columnset", "fs_right", tag(0), 1L), Arrays.asList(column.getFormShowParameter().getFormId(),
                column.getFormShowParameter().getOpenStyle().getTargetKey(), (Object) column.getFormShowParameter().getCustomParam("data"), column.getFormShowParameter().getCustomParam("moduletype")));
        designer.rowClick("entryentity", 0);
        // Clicking the row that is already shown keeps the same settings view rather than opening
        // a new one.
        assertTrue(settings() == column);
        column.getModel().setValue("maintitle", "新标题");
        // Leaving row 0 for row 1 writes maintitle into row 0's tag.
        designer.rowClick("entryentity", 1);
        JSONObject saved = JSON.parseObject(tag(0));
        assertEquals("新标题", saved.getString("maintitle"));
        JSONObject cell = saved.getJSONArray("entryentity").getJSONObject(0).getJSONArray("subentryentity").getJSONObject(0);
        // A goods cell stores item_id and itemtitle but not the item reference itself.
        assertEquals(Arrays.asList(1001L, "矿泉水", false), Arrays.asList(cell.getLong("item_id"), cell.getString("itemtitle"), cell.containsKey("item")));
        // Row 1 now shows its own settings form, ocrpos_com_ic_scrollset.
        assertEquals("ocrpos_com_ic_scrollset", settings().getFormShowParameter().getFormId());
    }

    @Test
    void theShownRowsSettingsFollowItWhenRowsAboveAreDeletedOrInserted() {
        designer.rowClick("entryentity", 2);
        settings().getModel().setValue("picture2", "img/s2.png");
        String imgItem = tag(3);
        designer.getModel().deleteEntryRow("entryentity", 0);
        // Row 0 is deleted while the former row 2 is shown, so that row now sits at index 1.
        // Clicking row 0 writes the open settings to index 1, and the former row 3 moves to index
        // 2 with its tag unchanged.
        designer.rowClick("entryentity", 0);
        assertTrue(tag(1).contains("\"picture2\":\"img/s2.png\""));
        assertEquals(imgItem, tag(2));
        settings().getModel().setValue("picture3", "img/x3.png");
        // Inserting above the shown row moves it from 0 to 1. The save then writes picture3 at
        // index 1, and the new row 0 has an empty tag.
        designer.getModel().insertEntryRow("entryentity", 0);
        designer.operate("save");
        assertTrue(tag(1).contains("\"picture3\":\"img/x3.png\""));
        assertEquals("", tag(0));
        designer.rowClick("entryentity", 3);
        settings().getModel().setValue("maintitle", "改了");
        // Deleting the shown row drops its unsaved maintitle. The save then leaves the rows now at
        // 2 and 3 exactly as they were.
        designer.getModel().deleteEntryRow("entryentity", 3);
        String[] tags = {tag(2), tag(3)};
        designer.operate("save");
        assertEquals(Arrays.asList(tags), Arrays.asList(tag(2), tag(3)));
    }

    @Test
    void aRowWithoutTypeOrSettingsFormShowsTheBlankPageAndATypeChangeShowsTheNewForm() {
        designer.rowClick("entryentity", 7);
        // Row 7 has no module type or settings form, so the blank page opens with moduletype 0.
        assertEquals(Arrays.asList("ocrpos_com_blank_page", 0L), Arrays.asList(settings().getFormShowParameter().getFormId(), (Object) settings().getFormShowParameter().getCustomParam("moduletype")));
        // Setting moduletype 3 on row 7 swaps in the scrolling settings form, and type 7 brings
        // the blank page back.
        designer.getModel().setValue("moduletype", 3, 7);
        assertEquals("ocrpos_com_scrollingset", settings().getFormShowParameter().getFormId());
        designer.getModel().setValue("moduletype", 7, 7);
        assertEquals("ocrpos_com_blank_page", settings().getFormShowParameter().getFormId());
    }

    @Test
    void saveWritesTheOpenRowAndPublishesEnabledRowsBySeq() {
        designer.rowClick("entryentity", 2);
        settings().getModel().setValue("picture2", "img/s2.png");
        // Row 1 (seq 2) is disabled before the save, so pubentity lists the other rows' seq
        // values.
        designer.getModel().setValue("isenable", false, 1);
        designer.operate("save");
        DynamicObjectCollection published = designer.getModel().getEntryEntity("pubentity");
        assertEquals(Arrays.asList(1, 3, 4, 5, 6, 8), published.stream().map(r -> r.getInt("shopwindowseq")).collect(Collectors.toList()));
        // Published row 1 (seq 3) carries the same tag as designer row 2, including the picture2
        // that was just edited.
        assertEquals(tag(2), published.get(1).getString("moduledata_p_tag"));
        assertTrue(tag(2).contains("\"picture2\":\"img/s2.png\""));
        designer.getModel().setValue("isenable", true, 1);
        designer.getModel().setValue("isenable", false, 4);
        designer.operate("save");
        // After seq 2 is re-enabled and seq 5 disabled, the expected order is 1, 3, 4, 6, 8, 2,
        // with the re-enabled row last.
        assertEquals(Arrays.asList(1, 3, 4, 6, 8, 2), published.stream().map(r -> r.getInt("shopwindowseq")).collect(Collectors.toList()));
        // The light page shows the published data: the scrolling module gets the saved picture2.
        // The disabled rowitem is not opened, and rowitem_mid moves up to home_subpage_5.
        Mall.open("{'open':'ocrpos_lightpage','params':{'lightPageId':'1'}}");
        assertTrue(Mall.view("ocrpos_com_scrolling").getFormShowParameter().getCustomParam("lightpagedata").toString().contains("\"picture2\":\"img/s2.png\""));
        assertEquals(Arrays.asList(null, "home_subpage_5"), Arrays.asList(Mall.view("ocrpos_com_rowitem"),
                Mall.view("ocrpos_com_rowitem_mid").getFormShowParameter().getOpenStyle().getTargetKey()));
    }

    @Test
    void settingsFormsLoadTheirFieldsAndEntriesWithReferences() {
        designer.rowClick("entryentity", 1);
        DynamicObject ic = settings().getModel().getDataEntity();
        // The item class settings load plain fields, the lightpage1 reference, and the itemclass
        // reference inside the itemclassentity entry.
        assertEquals(Arrays.asList("a", "b", "img/b1.png", "分类页", "饮料"), Arrays.asList(ic.getString("dataway"), ic.getString("showwidth"),
                ic.getString("picture1"), ic.getDynamicObject("lightpage1").getString("name"),
                ic.getDynamicObjectCollection("itemclassentity").get(0).getDynamicObject("itemclass").getString("name")));
        designer.rowClick("entryentity", 0);
        DynamicObject cell = settings().getModel().getEntryEntity("entryentity").get(0).getDynamicObjectCollection("subentryentity").get(0);
        // The goods cell's item reference is loaded again from the stored item_id.
        assertEquals("矿泉水", cell.getDynamicObject("item").getString("name"));
        designer.rowClick("entryentity", 3);
        DynamicObjectCollection items = settings().getModel().getEntryEntity("entryentity");
        // Row 3's settings load datasrc "a" and six item rows, the second being 苏打水.
        assertEquals(Arrays.asList("a", 6, "苏打水"), Arrays.asList(settings().getModel().getValue("datasrc"), items.size(), items.get(1).getDynamicObject("item").getString("name")));
        designer.rowClick("entryentity", 2);
        // The entityobject1 reference of row 2's settings resolves to the list named 商品列表.
        assertEquals("商品列表", settings().getModel().getDataEntity().getDynamicObject("entityobject1").getString("name"));
    }

    @Test
    void pickersAreFilteredAndASourceChangeEmptiesTheEntries() {
        designer.rowClick("entryentity", 1);
        FormView ic = (FormView) settings();
        // This module type's moduledata picker offers records 1 and 2, and the itemclass picker
        // offers 304, 301 and 308 in that order.
        assertEquals(Arrays.asList(1L, 2L), Mall.keys(ic.f7("moduledata")));
        assertEquals(Arrays.asList(304L, 301L, 308L), Mall.keys(ic.f7("itemclass")));
        // Switching dataway to "b" empties itemclassentity.
        ic.getModel().setValue("dataway", "b");
        assertTrue(ic.getModel().getEntryEntity("itemclassentity").isEmpty());
        designer.rowClick("entryentity", 4);
        FormView row = (FormView) settings();
        // Row 4's moduledata picker offers only record 3, and its entries are filled at first.
        assertEquals(Arrays.asList(3L), Mall.keys(row.f7("moduledata")));
        assertFalse(row.getModel().getEntryEntity("entryentity").isEmpty());
        // Changing datasrc to "a" on row 4, or to "b" on row 3, empties that form's entryentity.
        row.getModel().setValue("datasrc", "a");
        assertTrue(row.getModel().getEntryEntity("entryentity").isEmpty());
        designer.rowClick("entryentity", 3);
        settings().getModel().setValue("datasrc", "b");
        assertTrue(settings().getModel().getEntryEntity("entryentity").isEmpty());
    }
}
