/*
 * Shows the enabled UI themes in the custom control fdthemeselect and stores the theme the user
 * picks on the framework definition. After data binding, initTheme marks as selected the theme
 * already set in uitheme, or the current user's own theme when uitheme is empty. When the control
 * raises its custom event, switchTheme rebuilds the same list with the clicked theme selected and
 * writes that theme's name, number and primary key into the model. Both read themes through
 * getEnableThemeListSort, so the two lists have the same content and order.
 */
package kd.occ.ocrpos.formplugin.fxdefine;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.occ.ocbase.common.enums.EnableStatusEnum;
import kd.occ.ocbase.common.enums.StatusEnum;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ocbase.common.util.DynamicObjectUtils;

/**
 * 功能描述:商城框架定义界面插件
 */
public class MallFrameworkDefinePlugin extends AbstractBasePlugIn {

    /**
     * Key in the custom event's JSON arguments that holds the number of the clicked theme.
     */
    private static final String KEY_THEME = "key";
    private static final String KEY_COLOR = "color";
    /**
     * Map keys the theme control reads for each theme's colour and selection flag, next to id and
     * description.
     */
    private static final String KEY_COLORVALUE = "colorValue";
    private static final String KEY_ISSELECTED = "isSelected";

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);

        DynamicObject[] themes = getEnableThemeListSort();
        initTheme(themes);
    }

    @Override
    public void customEvent(CustomEventArgs e) {

        // Only events from the theme control are handled; all others are ignored.
        if ("fdthemeselect".equals(e.getKey())) {
            switchTheme(e.getEventArgs());
        }
    }

    private void initTheme(DynamicObject[] themes) {
        // With no enabled themes, the control's data is left unset.
        if (themes == null || themes.length == 0) {
            return;
        }

        DynamicObject dataEntity = getModel().getDataEntity(true);
        DynamicObject uiTheme = DynamicObjectUtils.getDynamicObject(dataEntity, "uitheme");

        String selectedNum;
        // Without a theme on the record, the selection falls back to the theme number
        // UserServiceHelper returns for the logged-in user.
        if (null == uiTheme) {
            long currUserId = RequestContext.get().getCurrUserId();
            Map<String, Object> themeMap = UserServiceHelper.getUserThemeNumAndVerNew(currUserId);
            selectedNum = CommonUtils.convertObjectToString(themeMap.get("number"));
        } else {
            selectedNum = DynamicObjectUtils.getString(uiTheme, "number");
        }

        CustomControl customControl = this.getControl("fdthemeselect");

        List<Map<String, Object>> list = new ArrayList<>(themes.length);

        // Each theme becomes one map, in load order. The theme whose number equals selectedNum
        // gets isSelected true; none is marked if that number is not among the enabled themes.
        for (DynamicObject theme : themes) {
            Map<String, Object> map = new HashMap<>(16);
            String number = theme.getString("number");
            LocaleString name = new LocaleString(theme.get("name").toString());
            String color = theme.getString("color");

            map.put("id", number);
            map.put("description", name);
            map.put(KEY_COLORVALUE, color);

            boolean isSelect = false;
            if (selectedNum.equals(number)) {
                isSelect = true;
            }
            map.put(KEY_ISSELECTED, isSelect);
            list.add(map);
        }
        customControl.setData(list);
    }

    private void switchTheme(String args) {
        if (StringUtils.isEmpty(args)) {
            return;
        }

        Map<String, Object> map = (Map) SerializationUtils.fromJsonString(args, Map.class);
        // Without a theme key the event changes nothing; the value is compared as a string with
        // each theme number.
        if (null == map.get(KEY_THEME)) {
            return;
        }

        String themeValue = map.get(KEY_THEME).toString();
        DynamicObject[] themes = getEnableThemeListSort();
        CustomControl customControl = this.getControl("fdthemeselect");
        List<Map<String, Object>> list = new ArrayList<>(themes.length);
        for (DynamicObject theme : themes) {
            Map<String, Object> dataMap = new HashMap<>(16);
            String number = theme.getString("number");
            LocaleString name = new LocaleString(theme.get("name").toString());
            String color = theme.getString("color");
            dataMap.put("id", number);
            dataMap.put("description", name);
            dataMap.put(KEY_COLORVALUE, color);
            boolean isSelect = false;
            // Only the matching theme updates the model. If the clicked number is not among the
            // enabled themes, the list is redrawn with nothing selected, and themename,
            // themenumber and uitheme keep their values.
            if (themeValue.equals(number)) {
                isSelect = true;

                this.getView().getModel().setValue("themename", name);
                this.getView().getModel().setValue("themenumber", number);
                // uitheme gets the theme's primary key as a Long, while themename gets the
                // LocaleString built above.
                this.getView().getModel().setValue("uitheme", Long.valueOf(DynamicObjectUtils.getPkValue(theme)));


            }
            dataMap.put(KEY_ISSELECTED, isSelect);
            list.add(dataMap);
        }
        customControl.setData(list);
    }

    protected DynamicObject[] getEnableThemeListSort() {

        // Loads themes whose enable field equals "1", with the listed fields, ordered by
        // createtime.
        QFilter[] themeFilters = new QFilter[]{
                new QFilter("enable", "=", "1")
        };
        return BusinessDataServiceHelper.load("bas_uitheme", "id,number,name,version,thumbnail,color,background,content,isdefault", themeFilters, "createtime");
    }

    private void saveNav() {
        DynamicObject dataEntity = getModel().getDataEntity(true);
        Object pkValue = dataEntity.getPkValue();

        QFilter filter = new QFilter("frameworkdefine", "=", pkValue);
        filter.and("ismallfx", "=", Boolean.TRUE);
        DynamicObject queryNavSet = QueryServiceHelper.queryOne("ocrpos_mall_navbar", "id", filter.toArray());

        DynamicObject mallNavSet;
        if (queryNavSet == null) {
            mallNavSet = BusinessDataServiceHelper.newDynamicObject("ocrpos_mall_navbar");
        } else {
            mallNavSet = BusinessDataServiceHelper.loadSingle(queryNavSet.get("id"), "ocrpos_mall_navbar");
        }

        mallNavSet.set("name", DynamicObjectUtils.getString(dataEntity, "name"));
        mallNavSet.set("number", DynamicObjectUtils.getString(dataEntity, "number"));
        mallNavSet.set("ismallfx", true);
        mallNavSet.set("frameworkdefine", pkValue);
        mallNavSet.set("status", StatusEnum.AUDIT.getValue());
        mallNavSet.set("enable", EnableStatusEnum.ENABLE.getValue());

        SaveServiceHelper.save(new DynamicObject[]{mallNavSet});
    }
}
