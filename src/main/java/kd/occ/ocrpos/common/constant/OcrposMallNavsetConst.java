/*
 * Names the entity and field keys of ocrpos_mall_navbar. The header holds the common bill fields
 * and the tree fields longnumber, level, fullname, isleaf and parent. It also holds open settings:
 * pagetype, showtype, showseq, openlink, lightpage, entityobject and showmodel, plus
 * frameworkdefine and ismallfx. pagetype, showtype and showmodel share names with
 * MallFormShowParameter properties. entryentity rows hold seq and two text fields.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposMallNavsetConst {
    /**商城导航栏*/
    public static final String P_name = "ocrpos_mall_navbar";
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

    /**
     * These tree fields are header fields; parent is the only one here that names another node.
     */
    public static final String F_longnumber = "longnumber";
    public static final String F_level = "level";
    public static final String F_fullname = "fullname";
    public static final String F_isleaf = "isleaf";
    public static final String F_parent = "parent";
    /**
     * openlink, lightpage and entityobject are separate keys, not one link field.
     */
    public static final String F_pagetype = "pagetype";
    public static final String F_showtype = "showtype";
    public static final String F_showseq = "showseq";
    public static final String F_openlink = "openlink";
    public static final String F_lightpage = "lightpage";
    public static final String F_entityobject = "entityobject";
    public static final String F_showmodel = "showmodel";
    public static final String F_frameworkdefine = "frameworkdefine";
    public static final String F_ismallfx = "ismallfx";

    /**子项*/
    public static final String E_entryentity = "entryentity";
    public static final String EF_seq = "seq";
    public static final String EF_textfield = "textfield";
    public static final String EF_textfield1 = "textfield1";
}
