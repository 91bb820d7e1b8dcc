/*
 * Picks which target to open for a navigation page type. The type is lowercased and matched
 * against the PageType codes, so "A" selects lightPage, and an empty or unknown type gives an
 * empty string.
 */
package kd.occ.ocrpos.common.util;

import java.util.Locale;

import kd.occ.ocbase.common.util.StringUtils;
import kd.occ.ocrpos.common.model.nav.PageType;

public class PageUtil {

    public static final String getOpenPageUrl(String pageType, String url, String entityObject, String lightPage) {

        if (StringUtils.isNotEmpty(pageType)) {
            switch (pageType.toLowerCase(Locale.ENGLISH)) {
                case PageType.Light_Page:
                    return lightPage;
                case PageType.Metadata:
                    return entityObject;
                case PageType.Link:
                    return url;
            }
        }
        return "";
    }
}
