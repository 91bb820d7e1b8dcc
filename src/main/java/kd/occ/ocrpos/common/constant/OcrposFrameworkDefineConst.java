/*
 * Names the entity and field keys of ocrpos_framework_define. It holds the common number, name,
 * status, creator, modifier, enable, time and masterid fields shared with the other bill constants
 * here. It also holds entityobject, ispreset, malllogo and four theme-related fields.
 * P_bas_uitheme names a second entity, bas_uitheme, alongside the framework's own entity key.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposFrameworkDefineConst {
    /**实体*/
    public static final String P_name = "ocrpos_framework_define";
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
    public static final String F_entityobject = "entityobject";
    public static final String F_ispreset = "ispreset";
    public static final String F_malllogo = "malllogo";
    /**前端主题*/
    public static final String F_uitheme = "uitheme";
    public static final String F_themenumber = "themenumber";
    public static final String F_themename = "themename";
    public static final String F_fdthemeselect = "fdthemeselect";

    /**引用*/
    public static final String P_bas_uitheme = "bas_uitheme";

}
