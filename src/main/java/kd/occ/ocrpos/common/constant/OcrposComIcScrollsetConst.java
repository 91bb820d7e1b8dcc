/*
 * Names the entity and field keys of ocrpos_com_ic_scrollset. The header holds dataway,
 * moduledata, item class settings and title styling, plus five numbered slots. Each slot n, from 1
 * to 5, is spread over five parallel keys: picturen, openurln, pagetypen, lightpagen and
 * entityobjectn. Code handling one slot must therefore pick all five with the same suffix.
 * itemclassentity is the only entry, and its rows hold a class with its own font size and colour.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposComIcScrollsetConst {
    /**商城图标+轮播栏目类型*/
    public static final String P_name = "ocrpos_com_ic_scrollset";
    public static final String F_dataway = "dataway";
    public static final String F_moduledata = "moduledata";
    /**
     * itemclassgetway and classlevel are header fields, unlike the per-row itemclass of
     * itemclassentity.
     */
    public static final String F_itemclassgetway = "itemclassgetway";
    public static final String F_classlevel = "classlevel";
    public static final String F_maintitle = "maintitle";

    public static final String F_titlefontsize = "titlefontsize";
    public static final String F_titlefontcolor = "titlefontcolor";
    /**
     * Slot 1. Slots 2 to 5 repeat the picture/openurl pair, and their pagetype, lightpage and
     * entityobject keys are listed in the groups below with the same suffix.
     */
    public static final String F_picture1 = "picture1";
    public static final String F_openurl1 = "openurl1";
    public static final String F_picture2 = "picture2";
    public static final String F_openurl2 = "openurl2";
    public static final String F_picture3 = "picture3";
    public static final String F_openurl3 = "openurl3";
    public static final String F_picture4 = "picture4";
    public static final String F_openurl4 = "openurl4";
    public static final String F_picture5 = "picture5";
    public static final String F_openurl5 = "openurl5";

    public static final String F_pagetype1 = "pagetype1";
    public static final String F_pagetype2 = "pagetype2";
    public static final String F_pagetype3 = "pagetype3";
    public static final String F_pagetype4 = "pagetype4";
    public static final String F_pagetype5 = "pagetype5";

    public static final String F_lightpage1 = "lightpage1";
    public static final String F_lightpage2 = "lightpage2";
    public static final String F_lightpage3 = "lightpage3";
    public static final String F_lightpage4 = "lightpage4";
    public static final String F_lightpage5 = "lightpage5";

    public static final String F_entityobject1 = "entityobject1";
    public static final String F_entityobject2 = "entityobject2";
    public static final String F_entityobject3 = "entityobject3";
    public static final String F_entityobject4 = "entityobject4";
    public static final String F_entityobject5 = "entityobject5";

    /**
     * Rows of this entry hold the EF_ fields below. The seq key shares its value with the seq keys
     * of other entries in this document.
     */
    public static final String E_itemclassentity = "itemclassentity";
    public static final String EF_seq = "seq";
    public static final String EF_itemclass = "itemclass";
    public static final String EF_itemfontsize = "itemfontsize";
    public static final String EF_itemfontcolor = "itemfontcolor";
}
