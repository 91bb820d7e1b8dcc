/*
 * Checks ItemPriceHelper.getItemPriceMap for the signed-in customer on the fixture mall, reloaded
 * before each test. The tests cover a switch of login relation, the system parameter that allows
 * zero prices, a relation that is not enabled, and an empty id list. Results are compared through
 * Map.toString, so the scale of each BigDecimal matters.
 */
package kd.occ.ocrpos.business.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.occ.ocbase.business.b2b.B2BUserHelper;
import kd.occ.ocrpos.Mall;

/** Prices of the signed-in customer's items, through ItemPriceHelper. */
class ItemPriceHelperTest {
    /**
     * Four item ids; the permit-zero test shows that 1003 and 1004 are priced at zero.
     */
    private static final List<Long> ITEMS = Arrays.asList(1001L, 1002L, 1003L, 1004L);

    @BeforeEach
    void load() {
        Mall.load();
    }

    @Test
    void eachItemIsPricedForTheOrderChannelAndTheRelationsSaleOrg() {
        // The default login prices 1001 and 1002. The map's toString keeps each BigDecimal's
        // scale, so 5.00 prints with two places.
        assertEquals("{1001=2.46, 1002=5.00}", ItemPriceHelper.getItemPriceMap(ITEMS).toString());
        // Relation 101: order channel 11 (USD, three places, price channel 11), sale org 501.
        B2BUserHelper.updateLoginInfo(11L, 101L);
        // Under relation 101 only 1001 is priced, at the three places of that channel's currency.
        // The price must equal 0.346 with that scale for the map comparison to pass.
        assertEquals(Collections.singletonMap(1001L, new BigDecimal("0.346")), ItemPriceHelper.getItemPriceMap(ITEMS));
    }

    @Test
    void zeroPricesAreLeftOutUnlessPermitted() {
        Mall.seed("ocdbd_sysparam", "{'id':1,'itempricepermitzero':true}");
        // Once zero prices are permitted, 1003 and 1004 appear as 0.00 and 0. The scale each price
        // carries is kept.
        assertEquals("{1001=2.46, 1002=5.00, 1003=0.00, 1004=0}", ItemPriceHelper.getItemPriceMap(ITEMS).toString());
    }

    @Test
    void withoutAnEnabledRelationOrIdsThereAreNoPrices() {
        // Relation 102 on channel 10 is expected to yield an empty map, as the test name describes
        // a case without an enabled relation.
        B2BUserHelper.updateLoginInfo(10L, 102L);
        assertTrue(ItemPriceHelper.getItemPriceMap(ITEMS).isEmpty());
        // An empty id list also gives an empty map.
        assertTrue(ItemPriceHelper.getItemPriceMap(Collections.emptyList()).isEmpty());
    }
}
