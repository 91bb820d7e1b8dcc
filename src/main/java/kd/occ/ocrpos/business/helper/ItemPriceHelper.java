/*
 * Computes a tax-inclusive unit price per item for the logged-in customer. The single-argument
 * price method resolves currency and price channel from the login's order channel, and sales org
 * and sales channel from the supplier's channel authorization. It then passes these to the
 * five-argument method. That method loads the items and has batchGetPrice build one price request
 * per item, recording each item's request key. It fetches all prices in one batch and converts
 * each result to a price for a quantity of one.
 */
package kd.occ.ocrpos.business.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.occ.ocbase.business.b2b.B2BUserHelper;
import kd.occ.ocbase.business.b2b.OrderHelper;
import kd.occ.ocbase.common.constants.PriceFetchParam;
import kd.occ.ocbase.common.constants.PriceFetchResult;
import kd.occ.ocbase.common.enums.Checked;
import kd.occ.ocbase.common.enums.channel.ChannelSupplyRelation;
import kd.occ.ocbase.common.util.PriceServiceUtil;
import kd.occ.ocbase.common.util.SysParamsUtil;

public class ItemPriceHelper {
    //查询商品，根据itemId和价格联查
    private final static String marketItemSelectField = String.join(",", "id", "name", "number", "modelnum",
            "thumbnail", "picture1", "picture2", "picture3", "picture4", "picture5", "orderunit", "orderunit.id",
            "orderunit.name", "orderunit.precision", "enable", "conversionfor", "itembrands",
            "material", "material.isuseauxpty", "material.taxrate.id", "material.taxrate", "material.taxrate.taxrate",
            "assistunit", "assistunit.id", "assistunit.name", "baseunit.id", "baseunit.name", "barcodenumber",
            "isspecifykneadprice","kneadprice");

    //根据主键id查询渠道供货关系
    public static DynamicObject getChannelAuthByFilter(Long supplier) {
        // The supplier id from the login is matched against the authorization's own id, and only
        // enabled authorizations are returned; otherwise the result is null.
        QFilter filter = new QFilter("id", QCP.equals, supplier);
        //启用
        filter.and("enable", QCP.equals, Checked.YES.toString());
        return QueryServiceHelper.queryOne("ocdbd_channel_authorize", String.join(",", "id", "saleorg", "salechannel", "supplyrelation"), filter.toArray());

    }

    public static DynamicObjectCollection getMarketableGoods(List<Long> itemIds) {
        QFilter filter = new QFilter("id", QCP.in, itemIds);
        return QueryServiceHelper.query("ocdbd_iteminfo", marketItemSelectField, filter.toArray());
    }

    public static Map<Long, BigDecimal> getItemPriceMap(List<Long> itemIds) {
        Map<Long, BigDecimal> priceMap = new HashMap<>(0);
        // Null or empty input returns an empty map without touching the login or the database.
        if (itemIds == null || itemIds.size() == 0) {
            return priceMap;
        }
        DynamicObject loginInfo = B2BUserHelper.getLoginCustomerEntity(true);
        long supplierId = loginInfo.getLong("supplierid");
        long orderChannelId = loginInfo.getLong("channel");
        //获取当前订货渠道
        DynamicObject currentChannel = BusinessDataServiceHelper.loadSingle(orderChannelId, "ocdbd_channel");
        // A missing order channel leaves currency and price channel at 0 rather than failing.
        long currencyId = currentChannel != null ? currentChannel.getLong("currency_id") : 0;
        long priceChannelId = currentChannel != null ? currentChannel.getLong("pricechannel_id") : 0;
        //查询当前渠道供应信息
        DynamicObject channelAuth = getChannelAuthByFilter(supplierId);
        // Without an enabled authorization, or with order channel 0, no prices are fetched and the
        // empty map is returned.
        if (channelAuth != null && orderChannelId != 0) {
            long saleOrgId = channelAuth.getLong("saleorg");
            long saleChannelId = channelAuth.getLong("salechannel");
            priceMap = getItemPriceMap(itemIds, saleChannelId, saleOrgId, currencyId, priceChannelId);
        }
        return priceMap;
    }

    public static Map<Long, BigDecimal> getItemPriceMap(List<Long> itemIds, long saleChannelId, long saleOrgId, long currencyId, long priceChannelId) {
        // Items are loaded with the wide marketItemSelectField list, which includes the order unit
        // id and the material tax rate read later.
        DynamicObjectCollection items = getMarketableGoods(itemIds);
        //价格
        Map<Long, BigDecimal> priceRlt = new HashMap<>(0);
        Map<Long, String> itemIdPriceUqMap = new HashMap<>();
        // batchGetPrice fills itemIdPriceUqMap as a side effect, so it must run before the loop
        // below reads item keys from it.
        Map<String, PriceFetchResult> priceMap = batchGetPrice(itemIdPriceUqMap, items, saleChannelId, saleOrgId, currencyId, priceChannelId);
        DynamicObject settleCurrency = BusinessDataServiceHelper.loadSingle(currencyId, "bd_currency");
        for (DynamicObject item : items) {
            // Two-step lookup: item id to the request key recorded by batchGetPrice, then key to
            // the batch result; an item with no result keeps price zero.
            PriceFetchResult priceFetchResult = priceMap.get(itemIdPriceUqMap.get(item.getLong("id")));
            BigDecimal taxRate = item.getBigDecimal("material.taxrate.taxrate");
            taxRate = taxRate == null ? BigDecimal.ZERO : taxRate;
            BigDecimal qty = BigDecimal.ONE;
            BigDecimal price = BigDecimal.ZERO;
            if (priceFetchResult != null) {
                // The price is worked out for quantity 1 with the item's material tax rate, or
                // zero when it has none, plus two further zero amounts.
                Map<String, Object> priceDetailMap = OrderHelper.getPriceMap(priceFetchResult, settleCurrency, qty, taxRate, BigDecimal.ZERO, BigDecimal.ZERO);
                //含税单价
                price = priceDetailMap != null ? (BigDecimal) priceDetailMap.get("actualtaxprice") : BigDecimal.ZERO;
            }
            // Unless zero prices are permitted, zero-priced items (and items without a price) are
            // left out, so callers see a missing key rather than 0.
            if (!SysParamsUtil.isItemPricePermitZero() && price.compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            priceRlt.put(item.getLong("id"), price);
        }
        return priceRlt;
    }

    /**
     * 批量获取商品价格
     */
    private static Map<String, PriceFetchResult> batchGetPrice(Map<Long, String> itemIdPriceUqMap, DynamicObjectCollection items, long saleChannelId, long saleOrgId, long currencyId, long priceChannelId) {
        //价格查询参数集合
        List<PriceFetchParam> priceFetchParamList = new ArrayList<>(items.size());
        for (DynamicObject item : items) {
            long unitId = item.getLong("orderunit.id");
            //itemprice
            PriceFetchParam priceFetchParam = OrderHelper.builderPriceFetchParam(saleOrgId, priceChannelId, item.getLong("id"), 0, unitId, currencyId);
            priceFetchParam.setOwnerId(saleChannelId);
            // A positive sales channel id makes the channel the supplier and 0 falls back to the
            // sales organization; for example saleChannelId 5 gives SUPPLY_CHANNEL and 0 gives
            // SUPPLY_ORG.
            priceFetchParam.setChannelSupplyRelation(saleChannelId > 0 ? ChannelSupplyRelation.SUPPLY_CHANNEL : ChannelSupplyRelation.SUPPLY_ORG);
            priceFetchParamList.add(priceFetchParam);
            itemIdPriceUqMap.put(item.getLong("id"), priceFetchParam.getParamUniKey());
        }
        //批量查询价格
        return PriceServiceUtil.batchGetItemPrice(priceFetchParamList);
    }
}
