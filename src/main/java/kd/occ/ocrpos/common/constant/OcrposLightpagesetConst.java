/*
 * Names the entity and field keys of ocrpos_lightpageset. The header holds the common number,
 * name, status, audit and masterid fields. entryentity rows hold seq, moduletype, moduledata with
 * a moduledata_tag companion, shopwindow and isenable. pubentity repeats moduletype, moduledata,
 * its tag companion and shopwindow under a _p suffix, and adds shopwindowseq. Code that copies
 * data between the two entries must map each key to its _p counterpart.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposLightpagesetConst {
    /**轻业务配置*/
    public static final String P_name = "ocrpos_lightpageset";
    /**字段*/
    public static final String F_number = "number";
    public static final String F_name = "name";
    public static final String F_status = "status";
    public static final String F_creator = "creator";
    public static final String F_modifier = "modifier";
    public static final String F_enable = "enable";
    public static final String F_createtime = "createtime";
    public static final String F_modifytime = "modifytime";
    public static final String F_masterid = "masterid";

    /**子项*/
    public static final String E_entryentity = "entryentity";
    public static final String EF_seq = "seq";
    public static final String EF_moduletype = "moduletype";
    public static final String EF_moduledata = "moduledata";
    /**
     * The _tag key sits beside moduledata as a separate field; pubentity has the same pairing in
     * moduledata_p and moduledata_p_tag.
     */
    public static final String EF_moduledata_tag = "moduledata_tag";
    public static final String EF_shopwindow = "shopwindow";
    public static final String EF_isenable = "isenable";

    /**子项-子项*/
    public static final String E_pubentity = "pubentity";
    /**
     * The _p suffix gives these keys values different from the same-named fields of entryentity.
     */
    public static final String EF_moduletype_p = "moduletype_p";
    public static final String EF_moduledata_p = "moduledata_p";
    public static final String EF_moduledata_p_tag = "moduledata_p_tag";
    public static final String EF_shopwindow_p = "shopwindow_p";
    public static final String EF_shopwindowseq = "shopwindowseq";
}
