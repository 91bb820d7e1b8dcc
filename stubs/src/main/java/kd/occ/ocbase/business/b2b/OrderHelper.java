package kd.occ.ocbase.business.b2b;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.occ.ocbase.common.constants.PriceFetchParam;
import kd.occ.ocbase.common.constants.PriceFetchResult;

/**
 * Stand-in for the sibling application's order helper: price queries, and a found price as the
 * order line's price details.
 */
public class OrderHelper {

    public static PriceFetchParam builderPriceFetchParam(long saleOrgId, long priceChannelId, long itemId, long auxptyId, long unitId, long currencyId) {
        return new PriceFetchParam(saleOrgId, priceChannelId, itemId, auxptyId, unitId, currencyId);
    }

    /**
     * The tax-inclusive unit price ({@code actualtaxprice}), rounded to the currency's price
     * precision (two places without a currency). The stand-in applies no discounts.
     */
    public static Map<String, Object> getPriceMap(PriceFetchResult result, DynamicObject currency, BigDecimal qty,
            BigDecimal taxRate, BigDecimal discountRate, BigDecimal discountAmount) {
        Map<String, Object> map = new HashMap<>();
        int scale = currency == null ? 2 : currency.getInt("priceprecision");
        map.put("actualtaxprice", result.getTaxPrice().setScale(scale, RoundingMode.HALF_UP));
        return map;
    }
}
