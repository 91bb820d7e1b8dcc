/*
 * Names the entity and field keys of ocrpos_com_row_itemset. The header holds title styling,
 * shared item title, description and price styling, a datasrc field and five numbered item slots.
 * Each slot n, from 1 to 5, is spread over seven keys: picturen, itemtitlen, itemn, spun,
 * openurln, itemdescn and itempricen. entryentity holds item data by row, using unsuffixed keys
 * plus picturesrc, itempicture and pictureurl. Apart from the title style key names, this layout
 * is the image item set without its subhead, overall picture and main icon.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposComRowItemsetConst {
    /**商城行商品类型*/
    public static final String P_name = "ocrpos_com_row_itemset";
    public static final String F_dataway = "dataway";
    public static final String F_moduledata = "moduledata";
    public static final String F_maintitle = "maintitle";
    public static final String F_titlefontsize = "titlefontsize";
    public static final String F_titlefontcolor = "titlefontcolor";
    /**
     * These styles have no slot suffix, so each applies to all five slots.
     */
    public static final String F_itemtitlefontsize = "itemtitlefontsize";
    public static final String F_itemtitlefontcolor = "itemtitlefontcolor";
    public static final String F_itemdescfontsize = "itemdescfontsize";
    public static final String F_itemdescfontcolor = "itemdescfontcolor";
    public static final String F_itempricefontsize = "itempricefontsize";
    public static final String F_itempricefontcolor = "itempricefontcolor";
    /**
     * Slot 1. Slots 2 to 5 repeat these six keys with their own suffix, and the price key for each
     * slot is listed after datasrc.
     */
    public static final String F_picture1 = "picture1";
    public static final String F_itemtitle1 = "itemtitle1";
    public static final String F_item1 = "item1";
    public static final String F_spu1 = "spu1";
    public static final String F_openurl1 = "openurl1";
    public static final String F_itemdesc1 = "itemdesc1";
    public static final String F_picture2 = "picture2";
    public static final String F_itemtitle2 = "itemtitle2";
    public static final String F_item2 = "item2";
    public static final String F_spu2 = "spu2";
    public static final String F_openurl2 = "openurl2";
    public static final String F_itemdesc2 = "itemdesc2";
    public static final String F_picture3 = "picture3";
    public static final String F_itemtitle3 = "itemtitle3";
    public static final String F_item3 = "item3";
    public static final String F_spu3 = "spu3";
    public static final String F_openurl3 = "openurl3";
    public static final String F_itemdesc3 = "itemdesc3";
    public static final String F_picture4 = "picture4";
    public static final String F_itemtitle4 = "itemtitle4";
    public static final String F_item4 = "item4";
    public static final String F_spu4 = "spu4";
    public static final String F_openurl4 = "openurl4";
    public static final String F_itemdesc4 = "itemdesc4";
    public static final String F_picture5 = "picture5";
    public static final String F_itemtitle5 = "itemtitle5";
    public static final String F_item5 = "item5";
    public static final String F_spu5 = "spu5";
    public static final String F_openurl5 = "openurl5";
    public static final String F_itemdesc5 = "itemdesc5";

    public static final String F_datasrc = "datasrc";
    /**
     * itempricen pairs with slot n by suffix.
     */
    public static final String F_itemprice1 = "itemprice1";
    public static final String F_itemprice2 = "itemprice2";
    public static final String F_itemprice3 = "itemprice3";
    public static final String F_itemprice4 = "itemprice4";
    public static final String F_itemprice5 = "itemprice5";
    /** 数据源*/
    public static final String E_entryentity = "entryentity";
    /**
     * Row fields use the slot key names without a suffix and add the three picture keys that
     * follow.
     */
    public static final String EF_item = "item";
    public static final String EF_spu = "spu";
    public static final String EF_picturesrc = "picturesrc";
    public static final String EF_itempicture = "itempicture";
    public static final String EF_pictureurl = "pictureurl";
    public static final String EF_itemtitle = "itemtitle";

}
