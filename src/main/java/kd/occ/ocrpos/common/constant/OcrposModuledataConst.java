/*
 * Names the entity and field keys of ocrpos_moduledata: the common bill fields, a plugin field and
 * moduletype.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposModuledataConst {
    /**商城模板*/
    public static final String P_name = "ocrpos_moduledata";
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
    public static final String F_plugin = "plugin";
    /**模板类型*/
    public static final String MF_moduletype = "moduletype";
}
