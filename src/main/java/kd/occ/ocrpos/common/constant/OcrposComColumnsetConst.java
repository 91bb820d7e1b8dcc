/*
 * Names the entity and field keys of ocrpos_com_columnset, so code reading or writing its data can
 * use constants instead of literals. F_ keys are header fields. EF_ keys belong to the E_ entry
 * they are listed under: seq through morelinkurl belong to entryentity, and itemtitle through
 * picturesrc belong to subentryentity. Interface fields are implicitly public static final, so the
 * modifiers written here add nothing.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposComColumnsetConst {
    /**商城栏目类型*/
    public static final String P_name = "ocrpos_com_columnset";
    /**字段*/
    public static final String F_dataway = "dataway";
    public static final String F_moduledata = "moduledata";
    public static final String F_maintitle = "maintitle";
    public static final String F_titlefontsize = "titlefontsize";
    public static final String F_titlefontcolor = "titlefontcolor";
    /**子项*/
    public static final String E_entryentity = "entryentity";
    public static final String EF_seq = "seq";
    public static final String EF_columntitle = "columntitle";
    public static final String EF_fontsize = "fontsize";
    public static final String EF_fontcolor = "fontcolor";
    /**
     * datasrc is a field of entryentity rows here, whereas the row and image item sets keep
     * datasrc in their header.
     */
    public static final String EF_datasrc = "datasrc";
    public static final String EF_morelinkurl = "morelinkurl";
    /**子项-子项*/
    public static final String E_subentryentity = "subentryentity";
    public static final String EF_itemtitle = "itemtitle";
    public static final String EF_itemfontsize = "itemfontsize";
    public static final String EF_itemfontcolor = "itemfontcolor";
    /**
     * Each subentryentity row carries both an item and a spu field.
     */
    public static final String EF_item = "item";
    public static final String EF_spu = "spu";
    public static final String EF_itempicture = "itempicture";
    public static final String EF_detailurl = "detailurl";
    public static final String EF_itemdesc = "itemdesc";
    public static final String EF_itemprice = "itemprice";
    public static final String EF_picturesrc = "picturesrc";

}
