/*
 * Entry page plugin for the mall. After binding, it stores its own show parameter in the page
 * cache, sets the browser title, and embeds the enabled framework form in the maincontent
 * container, passing on its custom parameters.
 */
package kd.occ.ocrpos.formplugin;

import java.util.EventObject;

import kd.bos.exception.KDBizException;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.mvc.SessionManager;
import kd.occ.ocrpos.business.helper.FrameworkServiceHelper;

public class MallHomeIndex extends AbstractFormPlugin {
	@Override
  public void afterBindData(EventObject e) {
		// The serialized show parameter is cached in the page cache keyed by ocrpos plus this page
		// id.
		SessionManager.getCurrent().getPageCache("ocrpos" + getView().getPageId()).put(FormShowParameter.class.getSimpleName(), FormShowParameter.toJsonString(getView().getFormShowParameter()));

		setTitle(getView().getFormShowParameter().getFormName()); // 设置网页名称
    String frameworkFormId = this.getEnabledFrameworkFormId();
    // Without an enabled template the KDBizException stops here, so nothing is embedded and the
    // main page id is not registered.
    if (frameworkFormId == null) {
      throw new KDBizException("请先启用要使用的商城模版。");
    }
    this.showForm(frameworkFormId);
    SessionManager.getCurrent().putMainPageId(getView().getPageId(), getView().getPageId());
	}

  private String getEnabledFrameworkFormId() {
    return FrameworkServiceHelper.getEnabledFrameworkFormId();
  }

	private void showForm(String formId) {
		FormShowParameter param = new FormShowParameter();
		param.setFormId(formId);
		param.setAppId(FormMetadataCache.getFormConfig(formId).getAppId());
		param.getOpenStyle().setShowType(ShowType.InContainer);
		param.getOpenStyle().setTargetKey("maincontent");
		// The framework form receives the same custom parameters this page was opened with.
		param.setCustomParams(this.getView().getFormShowParameter().getCustomParams());
		this.getView().showForm(param);
	}
	private void setTitle(String title) {
		this.getView().executeClientCommand("loadThirdPartyJS", new Object[] { "./kingdee/drp/common/wset.js?ac=settitle&title=" + title });
	}
}
