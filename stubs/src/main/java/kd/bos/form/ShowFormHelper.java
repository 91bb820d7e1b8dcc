package kd.bos.form;

import kd.bos.list.ListShowParameter;

/**
 * Stand-in for the host platform's helper that builds the parameter of a list of an entity.
 */
public class ShowFormHelper {

    public static ListShowParameter createShowListForm(String formId, boolean isMultiSelect, int f7Style, boolean isLookUp) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("bos_list");
        parameter.setBillFormId(formId);
        parameter.setLookUp(isLookUp);
        parameter.getOpenStyle().setShowType(isLookUp ? ShowType.Modal : ShowType.MainNewTabPage);
        return parameter;
    }
}
