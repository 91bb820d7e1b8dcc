/*
 * Tests the supply-relation switch list opened from the mall frame's switchsupply button. Before
 * each test the mall is opened, the button is clicked and the resulting list view is kept. The
 * tests then confirm with OK, double-click, close, or hit a relation deleted in the meantime, and
 * check the frame's supplyrel value, its name and the login ids.
 */
package kd.occ.ocrpos.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.AbstractListView;
import kd.occ.ocbase.business.b2b.B2BUserHelper;
import kd.occ.ocrpos.Mall;

/** Switching the supply relation through ocrpos_switchsupply. */
class SwitchSupplyTest {
    /**
     * Frame opened before each test; it stays the same view across reopenings of the list.
     */
    private FormView frame;
    /**
     * Reassigned whenever the list is reopened, because the earlier view is closed.
     */
    private AbstractListView list;

    @BeforeEach
    void openTheList() {
        Mall.load();
        Mall.open("{'open':'b2b_mall'}");
        frame = Mall.view("ocrpos_mallframe");
        frame.click("switchsupply", null);
        list = (AbstractListView) Mall.view("ocrpos_switchsupply");
    }

    @Test
    void okReturnsTheSelectedRelationAndTheFrameAndLoginFollow() {
        assertEquals("切换供货关系", list.getFormShowParameter().getCaption());
        // Rows are listed as 101 then 100. The selection below passes Integer keys while the row
        // keys are Long.
        assertEquals(Arrays.asList(101L, 100L), list.rows().stream().map(r -> r.getPkValue()).collect(Collectors.toList()));
        list.select(Collections.singletonList(101));
        list.click("btnok", null);
        assertNull(Mall.view("ocrpos_switchsupply"));
        assertEquals("东南门店（供货方：华南分销）", frame.getModel().getValue("supplyrelname"));
        // OK also moves the login to channel 11 and relation 101, not only the frame's displayed
        // name.
        assertEquals(Arrays.asList(11L, 101L), Arrays.asList(B2BUserHelper.getLoginChannelId(), B2BUserHelper.getLoginSupplyRelationId()));
    }

    @Test
    void aDoubleClickReturnsItsRowAndCloseReturnsNothing() {
        list.doubleClick(101);
        // supplyrel is a reference, so getLong reads its key, 101 after the double-click.
        assertEquals(101L, frame.getModel().getDataEntity().getLong("supplyrel"));
        frame.click("switchsupply", null);
        list = (AbstractListView) Mall.view("ocrpos_switchsupply");
        list.select(Collections.singletonList(100));
        list.click("btnclose", null);
        assertNull(Mall.view("ocrpos_switchsupply"));
        // Close returns nothing, so the relation chosen before (101) stays even though 100 was
        // selected.
        assertEquals(101L, frame.getModel().getDataEntity().getLong("supplyrel"));
    }

    @Test
    void aRelationDeletedMeanwhileKeepsTheListOpenUntilClosed() {
        list.select(Collections.singletonList(101));
        // The selected relation is deleted before OK, so OK must report an error and keep the list
        // open.
        Mall.step("{'delete':'ocdbd_channel_authorize','id':101}");
        list.click("btnok", null);
        assertEquals("\"供货关系已不存在，请刷新列表并重新选择。\"", Mall.last("ocrpos_switchsupply", "error", null));
        assertNotNull(Mall.view("ocrpos_switchsupply"));
        list.click("btnclose", null);
        assertNull(Mall.view("ocrpos_switchsupply"));
        // Exactly one error was recorded, and closing leaves the frame on 100, the relation bound
        // when the mall opened.
        assertTrue(Mall.told("ocrpos_switchsupply", "error", null).size() == 1 && frame.getModel().getDataEntity().getLong("supplyrel") == 100L);
    }
}
