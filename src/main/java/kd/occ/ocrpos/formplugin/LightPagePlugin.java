/*
 * Builds a light page by showing one embedded form for each enabled module row of the page's saved
 * setting. After data binding it loads the setting for the light page id and walks the entryentity
 * rows in order. It opens each module's display form inside a numbered panel and hands that row's
 * moduledata_tag JSON to the child as its settings.
 */
package kd.occ.ocrpos.formplugin;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.occ.ocrpos.business.helper.LightPageServiceHelper;
import kd.occ.ocrpos.common.model.nav.ShowWidthType;

/**
 * 轻页面插件
 *
 */
public class LightPagePlugin extends LightPageBasePlugin {

    @Override
    public void afterBindData(EventObject e) {

        this.bindSetting();
    }

    private void bindSetting() {
        DynamicObject lightPageSettingObj = LightPageServiceHelper.getLightPageSetting(this.getLightPageId());

        if (lightPageSettingObj == null) {
            return;
        }

        DynamicObjectCollection lightPageSettingList = lightPageSettingObj.getDynamicObjectCollection("entryentity");
        // Panel numbers count only the rows that are shown: if the first row is disabled, the
        // second row goes into home_subpage_1.
        int index = 1;
        for (DynamicObject lightPageSetting : lightPageSettingList) {
            DynamicObject moduleType = lightPageSetting.getDynamicObject("moduletype");
            if (moduleType != null && lightPageSetting.getBoolean("isenable")) {
                String formId = lightPageSetting.getDynamicObject("moduletype").getString("moduleshowobj_id");
                showForm(formId, lightPageSetting.getString("moduledata_tag"), index++);
            }
        }
    }

    private void showForm(String formId, String data, int index) {
        String panelKey = "home_subpage_" + index;
        String showWidthType = getShowWidthStyle(data); // 获取页面宽度
        // A Wide module stretches its panel to 100% width, set under the current language key of
        // the w metadata.
        if (showWidthType.equalsIgnoreCase(ShowWidthType.Wide)) {
            Map<String, Object> uiData = new HashMap<>();
            Map<String, Object> widthdata = new HashMap<>();
            widthdata.put(RequestContext.get().getLang().toString(), "100%");
            uiData.put("w", widthdata);
            this.getView().updateControlMetadata(panelKey, uiData); // 设置控件宽度
        }

        FormShowParameter param = new FormShowParameter();
        param.setFormId(formId);
        setLightPageData(param, data);
        // The child opens inside the panel rather than in a new window, and it reads the data back
        // through getLightPageData.
        param.getOpenStyle().setShowType(ShowType.InContainer);
        param.getOpenStyle().setTargetKey(panelKey);
        this.getView().showForm(param);
    }
}
