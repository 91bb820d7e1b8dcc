/*
 * Fills the left panel of a single-row image module from the light page settings when new data is
 * created. It sets a background image, an icon, a main title and a subtitle, and each title gets
 * its own font size and colour. Each value is applied only when it is non-empty, so unset values
 * keep the form's own appearance.
 */
package kd.occ.ocrpos.formplugin.component;

import com.alibaba.fastjson.JSONObject;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.container.Container;
import kd.bos.form.control.Image;
import kd.bos.message.service.pa.util.StringUtil;
import kd.bos.url.UrlService;
import kd.occ.ocrpos.formplugin.LightPageBasePlugin;

public class SingleRowImgItemShowPlugin extends LightPageBasePlugin {
    /**
     * Keys of the left-panel container and of the controls and fields it holds.
     */
    private static final String LEFT_PANEL = "leftpanel";
    private static final String LEFT_MAINTITLE = "maintitle";
    private static final String LEFT_SUBHEAD = "subhead";
    private static final String LEFT_MAINICON = "mainicon";


    /**
     * 设置表单数据
     **/
    // 背景图
    private static final String SF_Picture = "picture";
    // 主标题
    private static final String SF_Maintitle = "maintitle";
    // 大小
    private static final String SF_Fontsize = "fontsize";
    // 颜色
    private static final String SF_Fontcolor = "fontcolor";
    // 副标题
    private static final String SF_SubHead = "subhead";
    // 图标
    private static final String SF_MainIcon = "mainicon";
    // 副标题大小
    private static final String SF_SubFontSize = "subfontsize";
    // 副标题颜色
    private static final String SF_SubFontColor = "subfontcolor";

    /**
     * Runs when new data is created, so the left panel is filled before the form is shown.
     */
    public void afterCreateNewData(EventObject e) {
        setLeftData();
    }


    /**
     *  设置左边的数据
     */
    private void setLeftData(){
        JSONObject settingData = getLightPageData();
        // A module opened with no settings data keeps the form's own left panel.
        if (settingData == null) {
            return;
        }
        // 左边的部分
        Container flexPanel = getView().getControl(LEFT_PANEL);
        String picture = settingData.getString(SF_Picture);
        // The stored picture value is turned into a full image URL before it is set as the panel
        // background.
        if (StringUtil.isNotEmpty(picture)) {
            // 背景图片
            flexPanel.setBackgroundImg(UrlService.getImageFullUrl(picture));
        }
        // 图标
        Image imageAp = getControl(LEFT_MAINICON);
        String mainIcon = settingData.getString("mainicon");
        if (StringUtil.isNotEmpty(mainIcon)) {
            imageAp.setUrl(UrlService.getImageFullUrl(mainIcon));
        }
        // 主标题
        DynamicObject dynamicObject = getModel().getDataEntity();
        String mainTitle = settingData.getString("maintitle");
        if (StringUtil.isNotEmpty(mainTitle)) {
            dynamicObject.set("maintitle",mainTitle);
            // The title style is applied only when a title is set, using the "fontsize" and
            // "fontcolor" settings.
            setStyle("maintitle",settingData.getString("fontsize"),settingData.getString("fontcolor"));
        }
        // 副标题
        String subHead = settingData.getString("subhead");
        if (StringUtil.isNotEmpty(subHead)) {
            dynamicObject.set("subhead", subHead);
            // The subtitle uses its own "subfontsize" and "subfontcolor" settings.
            setStyle( "subhead" ,settingData.getString("subfontsize"),settingData.getString("subfontcolor"));
        }
    }


}
