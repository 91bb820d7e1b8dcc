/*
 * Names the entity and field keys of ocrpos_com_scrollingset. After dataway and moduledata it
 * holds only five numbered slots. Each slot n, from 1 to 5, is spread over five parallel keys:
 * picturen, openurln, pagetypen, lightpagen and entityobjectn, so all five must be read with the
 * same suffix. This slot layout has the same key names as ocrpos_com_ic_scrollset, without that
 * set's title styling, item class settings and entry.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposComScrollingsetConst {
    /**商城通用Scrollingset类型*/
    public static final String P_name = "ocrpos_com_scrollingset";
    public static final String F_dataway = "dataway";
    public static final String F_moduledata = "moduledata";

    /**
     * Slot 1. Slots 2 to 5 repeat the picture/openurl pair, and each slot's pagetype, lightpage
     * and entityobject keys are listed in the groups below under the same suffix.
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
}
