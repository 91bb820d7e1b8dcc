/*
 * Fills the carousel settings form from a JSON string passed to the form as the custom parameter
 * "data". beforeBindData lets the parent class run first, then parses that string, and bindData
 * copies five numbered slots of values into the data model. With no string, the fields keep the
 * values they already have.
 */
package kd.occ.ocrpos.formplugin.comset;

import com.alibaba.fastjson.JSONObject;

import java.util.EventObject;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;

/**
 * 功能描述:轮波图控件的配置界面
 */
public class ScrollingSetPlugin extends ComSetTemplatePlugin {

    /*页面类型*/
    private static final String KEY_PAGETYPE = "pagetype";
    /*配图*/
    private static final String KEY_PICTURE = "picture";
    /*轻应用*/
    private static final String KEY_LIGHTPAGE = "lightpage";
    /*实体对象*/
    private static final String KEY_ENTITYOBJECT = "entityobject";
    /*跳转链接*/
    private static final String KEY_OPENURL = "openurl";

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);

        String data = (String) getView().getFormShowParameter().getCustomParam("data");
        if (data == null || StringUtils.isEmpty(data)) {
            return;
        }

        JSONObject dataObj = JSONObject.parseObject(data);

        bindData(dataObj);
    }

    private void bindData(JSONObject dataObj) {
        if (dataObj == null) {
            return;
        }

        IDataModel dataModel = getView().getModel();

        // Each slot i from 1 to 5 reads keys with i appended. For slot 3, pagetype3, picture3 and
        // openurl3 are set from the same keys, and lightpage3 and entityobject3 are set from
        // lightpage3_id and entityobject3_id. A key absent from the JSON sets its field to null.
        for (int i = 1; i <= 5; i++) {
            String pageType = KEY_PAGETYPE + i;
            String picture = KEY_PICTURE + i;
            String lightPage = KEY_LIGHTPAGE + i;
            String entityObject = KEY_ENTITYOBJECT + i;
            String openUrl = KEY_OPENURL + i;

            dataModel.setValue(pageType, dataObj.get(pageType));
            dataModel.setValue(picture, dataObj.get(picture));
            dataModel.setValue(lightPage, dataObj.get(String.join("_", lightPage, "id")));
            dataModel.setValue(entityObject, dataObj.get(String.join("_", entityObject, "id")));
            dataModel.setValue(openUrl, dataObj.get(openUrl));
        }
    }


}
