/*
 * Calls public helpers and services by class path through the launcher's call step, on a fixture
 * mall reloaded before each test, and compares their results with known fixture records. Most
 * tests first assert the answer the fixture gives, then change records with a seed or delete step
 * and assert the changed answer, which is usually null or an empty list. All calls go through the
 * private call method, so arguments are written as a JSON array in single quotes.
 */
package kd.occ.ocrpos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Host;

/** The public calls, made as the launcher's call step makes them. */
class PublicCallsTest {

    /**
     * The reload is needed because several tests seed or delete records. Without it those changes
     * would carry over into the tests that run later.
     */
    @BeforeEach
    void load() {
        Mall.load();
    }

    /**
     * Prefixes the target with kd.occ.ocrpos and passes the argument array untouched. Mall.step
     * turns the single quotes into double quotes, so "['A','u','e','l']" reaches the launcher as a
     * four-string JSON array.
     */
    private static Object call(String target, String args) {
        return Mall.step("{'call':'kd.occ.ocrpos." + target + "','args':" + args + "}");
    }

    @Test
    void mallHomeServiceGivesTheEnabledFrameworksEntryForm() {
        assertEquals("ocrpos_mallframe", call("mservice.MallHomeServiceImpl.getEnabledFrameworkFormId", "[]"));
        // Mall.seed adds or replaces, so these two seeds overwrite frameworks 1 and 2 with enable
        // '0'. The service is then expected to return null rather than a form id.
        Mall.seed("ocrpos_framework_define", "{'id':1,'enable':'0'}");
        Mall.seed("ocrpos_framework_define", "{'id':2,'enable':'0'}");
        assertNull(call("mservice.MallHomeServiceImpl.getEnabledFrameworkFormId", "[]"));
    }

    @Test
    void itemClassTreeHasThreeLevelsByNumberOfTheStandardAppliedToPlatformZero() {
        // The expected tree nests the classes by number: 301 holds 302 and 305, and 302 holds 303.
        // Leaf nodes serialize children as null, not as an empty array.
        String drink = "{\"parentid\":\"0\",\"id\":\"301\",\"text\":\"饮料\",\"children\":[{\"parentid\":\"301\",\"id\":\"302\",\"text\":\"饮用水\",\"children\":"
                + "[{\"parentid\":\"302\",\"id\":\"303\",\"text\":\"矿泉水\",\"children\":null}]},{\"parentid\":\"301\",\"id\":\"305\",\"text\":\"碳酸饮料\",\"children\":null}]}";
        assertEquals("[" + drink + ",{\"parentid\":\"0\",\"id\":\"304\",\"text\":\"食品\",\"children\":null}]",
                Host.json(call("business.helper.ItemHelper.getItemClassTreeNodeList", "[]")));
        // Once class standard application record 2 is deleted, the helper is expected to return an
        // empty list, not null.
        Mall.step("{'delete':'ocdbd_classstdapply','id':2}");
        assertEquals(Collections.emptyList(), call("business.helper.ItemHelper.getItemClassTreeNodeList", "[]"));
    }

    @Test
    void customerUserOfAUser() {
        // The helper is called twice for user 1 so that the record key (1) and its supplierid
        // (100) can be compared in a single assertion.
        assertEquals(Arrays.asList(1L, 100L), Arrays.asList(((DynamicObject) call("business.helper.MallUserHelper.getCUserByUserId", "[1]")).getPkValue(),
                ((DynamicObject) call("business.helper.MallUserHelper.getCUserByUserId", "[1]")).getLong("supplierid")));
        // User 2 is expected to have no customer user, so the helper returns null.
        assertNull(call("business.helper.MallUserHelper.getCUserByUserId", "[2]"));
    }

    @Test
    void mallFrameNavRowOfAFramework() {
        assertEquals(18L, ((DynamicObject) call("business.helper.NavigationServiceHelper.getTplNavigationByFrameworkId", "[1]")).getPkValue());
        // Framework 2 is expected to have no mall frame nav row, so the helper returns null.
        assertNull(call("business.helper.NavigationServiceHelper.getTplNavigationByFrameworkId", "[2]"));
    }

    @Test
    void serializedRecordCarriesEntriesAndReferencesWithoutTypeOrState() {
        String json = (String) call("formplugin.comset.ComSetTemplatePlugin.serializerToString", "[{'entity':'ocrpos_lightpageset','id':3}]");
        // Only a prefix is compared, and the full JSON is passed as the failure message. The
        // prefix shows entry rows under entryentity with their seq, and the moduletype reference
        // expanded into an object with id and number.
        assertTrue(json.startsWith("{\"id\":3,\"number\":\"AUTO\",\"name\":\"分类页\",\"enable\":\"1\",\"entryentity\":[{\"seq\":1,\"moduletype\":{\"id\":2,\"number\":\"leftcategory\","), json);
        // The type and state markers must not appear anywhere in the output, not only in the
        // compared prefix.
        assertFalse(json.contains("_type") || json.contains("_state"));
    }

    @Test
    void pageUrlByPageTypeInAnyCase() {
        // The first argument picks one of the other three, ignoring case. A gives the fourth
        // argument ('l'), b the third ('e') and C the second ('u'). Both d and null give an empty
        // string.
        assertEquals(Arrays.asList("l", "e", "u", "", ""), Arrays.asList(call("common.util.PageUtil.getOpenPageUrl", "['A','u','e','l']"),
                call("common.util.PageUtil.getOpenPageUrl", "['b','u','e','l']"), call("common.util.PageUtil.getOpenPageUrl", "['C','u','e','l']"),
                call("common.util.PageUtil.getOpenPageUrl", "['d','u','e','l']"), call("common.util.PageUtil.getOpenPageUrl", "[null,'u','e','l']")));
    }
}
