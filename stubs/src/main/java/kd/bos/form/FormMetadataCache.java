package kd.bos.form;

import kd.bos.host.Meta;

/**
 * Stand-in for the host platform's form metadata cache: a form's configuration (its app id)
 * from metadata/&lt;id&gt;.json.
 */
public class FormMetadataCache {

    public static Meta getFormConfig(String formId) {
        return Meta.get(formId);
    }
}
