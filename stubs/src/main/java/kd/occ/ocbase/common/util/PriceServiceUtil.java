package kd.occ.ocbase.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.occ.ocbase.common.constants.PriceFetchParam;
import kd.occ.ocbase.common.constants.PriceFetchResult;

/**
 * Stand-in for the sibling application's price service: each query's price from the price list
 * (ocdbd_pricelist) record of its item, unit, currency, sale org and price channel. A query
 * without such a record has no result.
 */
public class PriceServiceUtil {

    public static Map<String, PriceFetchResult> batchGetItemPrice(List<PriceFetchParam> params) {
        Map<String, PriceFetchResult> results = new HashMap<>();
        for (PriceFetchParam p : params) {
            QFilter filter = new QFilter("item", "=", p.getItemId()).and("unit", "=", p.getUnitId())
                    .and("currency", "=", p.getCurrencyId()).and("saleorg", "=", p.getSaleOrgId())
                    .and("pricechannel", "=", p.getPriceChannelId());
            DynamicObject price = QueryServiceHelper.queryOne("ocdbd_pricelist", "price", filter.toArray());
            if (price != null) {
                results.put(p.getParamUniKey(), new PriceFetchResult(price.getBigDecimal("price")));
            }
        }
        return results;
    }
}
