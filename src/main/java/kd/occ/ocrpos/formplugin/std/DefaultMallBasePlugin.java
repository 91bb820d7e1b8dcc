/*
 * Gives the mall form plugins shared helpers. They open a form inside the "maincontent" container
 * and read or write the first-open form id and page type stored in the data entity. They also read
 * the targetFormId custom param and push a theme colour to the client. Subclasses call setTheme
 * while binding and use the first-page values when they open the home page.
 */
package kd.occ.ocrpos.formplugin.std;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.message.service.pa.util.StringUtil;
import kd.bos.util.StringUtils;
import kd.occ.ocrpos.business.helper.FrameworkServiceHelper;

public class DefaultMallBasePlugin extends AbstractFormPlugin {

    /**
     * 组织替换主内容区表单的对象
     */
    public final FormShowParameter getShowFormInMainContentParameter(String formId) {
        // Opens the form as InContainer with target "maincontent", so it replaces that container's
        // content instead of opening a new window.
        FormShowParameter param = new FormShowParameter();
        param.setFormId(formId);
        param.getOpenStyle().setShowType(ShowType.InContainer);
        param.getOpenStyle().setTargetKey("maincontent");
        return param;
    }

    /**
     * 替换容器内容
     */
    public final void showFormInMainContent(String formId, Map<String, Object> customParams) {
        FormShowParameter param = getShowFormInMainContentParameter(formId);
        // The caller's custom params are attached as given, so the opened form can read keys such
        // as targetFormId or searchtext.
        param.setCustomParams(customParams);
        this.getView().showForm(param);
    }

    /**
     * 替换容器内容
     */
    public final void showFormInMainContent(String formId) {
        FormShowParameter param = getShowFormInMainContentParameter(formId);
        this.getView().showForm(param);
    }

    /**
     * 设置首次要打开的表单标识
     */
    public final void setFirstOpenPage(String formId) {
        // Writes straight to the data entity field firstopenformid, which getFirstOpenPage reads
        // back.
        this.getModel().getDataEntity().set("firstopenformid", formId);
    }

    /**
     * 获取首次要打开的表单标识
     */
    public final String getFirstOpenPage() {
        return this.getModel().getDataEntity().getString("firstopenformid");
    }


    /**
     * 设置首次要打开的页面类型
     */
    public final void setFirstPageType(String pageType) {
        this.getModel().getDataEntity().set("firstpagetype", pageType);
    }

    /**
     * 获取首次要打开的页面类型
     */
    public final String getFirstPageType() {
        return this.getModel().getDataEntity().getString("firstpagetype");
    }

    public final String getTargetFormId() {
        // Reads the targetFormId custom parameter of this page's own show parameter.
        return (String) this.getView().getFormShowParameter().getCustomParam("targetFormId");
    }

    /**
     * First sends the page caption to the client when one is set. It then takes the colour from
     * the enabled framework's UI theme, using #5582F3 when the framework, theme or colour is
     * missing.
     */
    public void setTheme() {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        if (formShowParameter != null && StringUtils.isNotEmpty(formShowParameter.getCaption())) {
            this.getView().executeClientCommand("setCaption", new Object[]{formShowParameter.getCaption()});
        }
        DynamicObject freamworkDataObject = FrameworkServiceHelper.getEnabledFramework();
        String color = null;
        if (freamworkDataObject != null) {
            DynamicObject uitheme = freamworkDataObject.getDynamicObject("uitheme");
            color = uitheme != null ? uitheme.getString("color") : null;
        }
        if (StringUtil.isEmpty(color)) {
            color = "#5582F3";
        }
        Map<String, Object> themeMap = new HashMap<>(0);
        themeMap.put("name", "");
        // The colour is placed inside JSON text and parsed, for example giving
        // {"theme":{"@theme-color":"#5582F3"}}.
        themeMap.put("content", JSON.parse("{\"theme\": {\"@theme-color\": \"" + color + "\"}}"));
        themeMap.put("color", color);
        themeMap.put("number", "");
        themeMap.put("background", "");
        themeMap.put("themetype", "0");
        themeMap.put("ver", "0");
        IClientViewProxy proxy = (IClientViewProxy) getView().getService(IClientViewProxy.class);
        // The client applies the map through its modifyTheme action.
        proxy.addAction("modifyTheme", themeMap);
    }

}
