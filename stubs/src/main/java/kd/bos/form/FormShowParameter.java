package kd.bos.form;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.host.Meta;
import kd.bos.list.ListShowParameter;

/**
 * Stand-in for the host platform's form opening parameter: form id, caption, custom params,
 * where and how to show it, the status and the close callback.
 */
public class FormShowParameter {
    private String formId;
    private String appId;
    private String caption;
    private String pageId;
    private OperationStatus status = OperationStatus.ADDNEW;
    private CloseCallBack closeCallBack;
    private final Map<String, Object> customParams = new LinkedHashMap<>();
    private final OpenStyle openStyle = new OpenStyle();

    /** Where and how the form shows. */
    public static class OpenStyle {
        private ShowType showType = ShowType.MainNewTabPage;
        private String targetKey;

        public ShowType getShowType() {
            return showType;
        }

        public void setShowType(ShowType showType) {
            this.showType = showType;
        }

        public String getTargetKey() {
            return targetKey;
        }

        public void setTargetKey(String targetKey) {
            this.targetKey = targetKey;
        }
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /** The name of the form in its metadata. */
    public String getFormName() {
        Meta meta = Meta.get(formId);
        return meta == null ? null : meta.name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    public CloseCallBack getCloseCallBack() {
        return closeCallBack;
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    /** Adds the given params to this parameter's own. */
    public void setCustomParams(Map<String, Object> params) {
        if (params != null) {
            customParams.putAll(params);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getCustomParam(String key) {
        return (T) customParams.get(key);
    }

    public void setCustomParam(String key, Object value) {
        customParams.put(key, value);
    }

    /** What the parameter says, for the client record and for JSON. */
    public Map<String, Object> describe() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", getClass().getSimpleName());
        map.put("formId", formId);
        map.put("appId", appId);
        map.put("caption", caption);
        map.put("showType", openStyle.showType);
        map.put("targetKey", openStyle.targetKey);
        map.put("status", status);
        map.put("customParams", customParams);
        map.values().removeIf(v -> v == null || v instanceof Map && ((Map<?, ?>) v).isEmpty());
        return map;
    }

    public static String toJsonString(FormShowParameter parameter) {
        return JSON.toJSONString(parameter.describe());
    }

    public static FormShowParameter fromJsonString(String json) {
        JSONObject map = JSON.parseObject(json);
        String type = map.getString("type");
        FormShowParameter p = "ListShowParameter".equals(type) ? new ListShowParameter()
                : "BillShowParameter".equals(type) ? new BillShowParameter() : new FormShowParameter();
        p.setFormId(map.getString("formId"));
        p.setAppId(map.getString("appId"));
        p.setCaption(map.getString("caption"));
        if (map.containsKey("showType")) {
            p.getOpenStyle().setShowType(ShowType.valueOf(map.getString("showType")));
        }
        p.getOpenStyle().setTargetKey(map.getString("targetKey"));
        if (map.containsKey("status")) {
            p.setStatus(OperationStatus.valueOf(map.getString("status")));
        }
        JSONObject params = map.getJSONObject("customParams");
        p.setCustomParams(params == null ? new HashMap<>() : params);
        p.restore(map);
        return p;
    }

    /** Reads back what a subclass adds to {@link #describe()}. */
    protected void restore(JSONObject map) {
    }
}
