package kd.occ.ocrpos.common;

/**
 * 商品打开参数
 */
public class OpenItemParameter {
    /** 商品类型 a=商品；b=SPU */
    private String itemType;
    /** 商品/SPU主键 */
    private Long itemId;

    /**
     * MallFormOpener lower-cases this value, so it must be set before opening.
     */
    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }
}
