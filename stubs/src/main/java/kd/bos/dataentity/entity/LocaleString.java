package kd.bos.dataentity.entity;

import java.util.HashMap;

/**
 * Stand-in for the host platform's multi-language text: texts by language, the current one
 * (zh_CN) as its string form.
 */
public class LocaleString extends HashMap<String, String> {

    public LocaleString(String text) {
        put("zh_CN", text);
    }

    @Override
    public String toString() {
        return get("zh_CN");
    }
}
