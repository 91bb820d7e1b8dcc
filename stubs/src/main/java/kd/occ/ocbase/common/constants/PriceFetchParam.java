package kd.occ.ocbase.common.constants;

import kd.occ.ocbase.common.enums.channel.ChannelSupplyRelation;

/**
 * Stand-in for the sibling application's price query of one item: sale org, price channel,
 * item, auxiliary property, unit, currency, owner and supply relation kind.
 */
public class PriceFetchParam {
    private final long saleOrgId;
    private final long priceChannelId;
    private final long itemId;
    private final long auxptyId;
    private final long unitId;
    private final long currencyId;
    private long ownerId;
    private ChannelSupplyRelation channelSupplyRelation;

    public PriceFetchParam(long saleOrgId, long priceChannelId, long itemId, long auxptyId, long unitId, long currencyId) {
        this.saleOrgId = saleOrgId;
        this.priceChannelId = priceChannelId;
        this.itemId = itemId;
        this.auxptyId = auxptyId;
        this.unitId = unitId;
        this.currencyId = currencyId;
    }

    public long getSaleOrgId() {
        return saleOrgId;
    }

    public long getPriceChannelId() {
        return priceChannelId;
    }

    public long getItemId() {
        return itemId;
    }

    public long getUnitId() {
        return unitId;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setChannelSupplyRelation(ChannelSupplyRelation channelSupplyRelation) {
        this.channelSupplyRelation = channelSupplyRelation;
    }

    /** The key of this query in a batch result. */
    public String getParamUniKey() {
        return String.join("_", String.valueOf(saleOrgId), String.valueOf(priceChannelId), String.valueOf(itemId),
                String.valueOf(auxptyId), String.valueOf(unitId), String.valueOf(currencyId), String.valueOf(ownerId),
                String.valueOf(channelSupplyRelation));
    }
}
