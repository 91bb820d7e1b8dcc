/*
 * Base form plugin for light pages. It passes module settings between forms as a JSON string
 * custom parameter named lightpagedata, and it applies font styling to controls. A parent form
 * calls setLightPageData on the child's show parameter, and the child then reads and parses that
 * string with getLightPageData.
 */
package kd.occ.ocrpos.formplugin;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.util.JSONUtils;
import kd.occ.ocbase.common.util.StringUtils;
import kd.occ.ocrpos.common.model.nav.ShowWidthType;

public class LightPageBasePlugin extends AbstractFormPlugin {
    private static final String Key_LightPageData = "lightpagedata";

    public final Long getLightPageId() {
        String lightPageId = (String) this.getView().getFormShowParameter().getCustomParam("lightPageId");
        // A missing or empty lightPageId parameter yields 0, and a non-numeric one makes
        // Long.valueOf throw NumberFormatException.
        if (StringUtils.isEmpty(lightPageId)) {
            return 0L;
        }
        return Long.valueOf(lightPageId);
    }

    public final void setLightPageData(FormShowParameter formShowParameter, String data) {
        formShowParameter.setCustomParam(Key_LightPageData, data);
    }

    public final JSONObject getLightPageData() {
        String lightdata = (String) this.getView().getFormShowParameter().getCustomParam(Key_LightPageData);
        return parsePageData(lightdata);
    }
    
    protected final JSONObject parsePageData(String lightdata) {
        // Empty input gives null rather than an empty object, so callers must check for it; parse
        // failures are rethrown as RuntimeException.
        if (StringUtils.isNotEmpty(lightdata)) {
            try {
                return JSONUtils.cast(lightdata, JSONObject.class);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    public final String getShowWidthStyle(String lightdata) {
        JSONObject lightJsonData = parsePageData(lightdata);
        if (lightJsonData != null) {
            String showwidth = lightJsonData.getString("showwidth");
            if (StringUtils.isNotEmpty(showwidth)) {
                return showwidth;
            }
        }
        // With no settings or no showwidth value, the width falls back to Center.
        return ShowWidthType.Center;
    }

    public final void setStyle(String key, String fontsize, String color) {
        Map<String, Object> fieldMap = new HashMap<>();
        if (StringUtils.isNotEmpty(fontsize)) {
            // Appends px unless px appears after the first character: "14" becomes "14px", and
            // "14px" stays as it is.
            fieldMap.put("fs", fontsize.indexOf("px") > 0 ? fontsize : fontsize + "px");
        }
        if (StringUtils.isNotEmpty(color)) {
            fieldMap.put("fc", color);
        }
        this.getView().updateControlMetadata(key, fieldMap);
    }

}
