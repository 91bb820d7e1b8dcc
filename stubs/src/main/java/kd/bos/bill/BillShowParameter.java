package kd.bos.bill;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.form.FormShowParameter;

/**
 * Stand-in for the host platform's bill opening parameter: a form of an entity, opened new or on
 * a record's key.
 */
public class BillShowParameter extends FormShowParameter {
    private Object pkId;

    public Object getPkId() {
        return pkId;
    }

    public void setPkId(Object pkId) {
        this.pkId = pkId;
    }

    @Override
    public Map<String, Object> describe() {
        Map<String, Object> map = super.describe();
        if (pkId != null) {
            map.put("pkId", pkId);
        }
        return map;
    }

    @Override
    protected void restore(JSONObject map) {
        pkId = map.get("pkId");
    }
}
