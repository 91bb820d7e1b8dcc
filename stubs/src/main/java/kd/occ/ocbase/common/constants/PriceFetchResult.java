package kd.occ.ocbase.common.constants;

import java.math.BigDecimal;

/**
 * Stand-in for the sibling application's price found for one query: the tax-inclusive price.
 */
public class PriceFetchResult {
    private final BigDecimal taxPrice;

    public PriceFetchResult(BigDecimal taxPrice) {
        this.taxPrice = taxPrice;
    }

    public BigDecimal getTaxPrice() {
        return taxPrice;
    }
}
