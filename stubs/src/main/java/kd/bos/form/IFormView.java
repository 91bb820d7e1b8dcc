package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

/**
 * Stand-in for the host platform's form view: a page with its model and controls. What it tells
 * the client is recorded (kd.bos.host.Host).
 */
public interface IFormView {
    String getPageId();

    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    <T extends Control> T getControl(String key);

    PageCache getPageCache();

    IFormView getParentView();

    IFormView getView(String pageId);

    <T> T getService(Class<T> type);

    void showForm(FormShowParameter parameter);

    void openUrl(String url);

    void updateControlMetadata(String key, Map<String, Object> metadata);

    void executeClientCommand(String command, Object... args);

    void setVisible(Boolean visible, String... keys);

    void showMessage(String message);

    void showErrorNotification(String message);

    void returnDataToParent(Object data);

    void updateView(String key);
}
