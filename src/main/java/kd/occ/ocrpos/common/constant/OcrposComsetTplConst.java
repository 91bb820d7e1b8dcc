/*
 * Keys of ocrpos_com_set_tpl: a data key plus dataway and moduledata, which recur with the same
 * values in every ocrpos_com_ set here, and showwidth.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposComsetTplConst {
    /**商城通用栏目组件类型*/
    public static final String P_name = "ocrpos_com_set_tpl";
    /**数据*/
    public static final String KEY_DATA = "data";
    /**字段*/
    public static final String F_dataway = "dataway";
    public static final String F_moduledata = "moduledata";
    public static final String F_showwidth = "showwidth";


}
