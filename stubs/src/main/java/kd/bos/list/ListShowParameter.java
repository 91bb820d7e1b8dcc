package kd.bos.list;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.form.FormShowParameter;

/**
 * Stand-in for the host platform's list opening parameter: a list (form id) of a bill entity
 * (bill form id), with its filter; a lookup list returns the chosen row.
 */
public class ListShowParameter extends FormShowParameter {
    private String billFormId;
    private boolean lookUp;
    private ListFilterParameter listFilterParameter = new ListFilterParameter();

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public boolean isLookUp() {
        return lookUp;
    }

    public void setLookUp(boolean lookUp) {
        this.lookUp = lookUp;
    }

    public ListFilterParameter getListFilterParameter() {
        return listFilterParameter;
    }

    public void setListFilterParameter(ListFilterParameter listFilterParameter) {
        this.listFilterParameter = listFilterParameter;
    }

    @Override
    public Map<String, Object> describe() {
        Map<String, Object> map = super.describe();
        map.put("billFormId", billFormId);
        map.put("lookUp", lookUp);
        map.put("filter", listFilterParameter.toString());
        return map;
    }

    @Override
    protected void restore(JSONObject map) {
        billFormId = map.getString("billFormId");
        lookUp = map.getBooleanValue("lookUp");
    }
}
