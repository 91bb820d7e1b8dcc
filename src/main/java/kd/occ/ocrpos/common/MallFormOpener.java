/*
 * Opens mall pages from a form view in three ways: from a MallFormShowParameter, from an
 * OpenItemParameter for an item or SPU detail, or inside the b2b_main form. On the
 * MallFormShowParameter path, showType decides the route. "c" shows the page inside a container
 * control of the current view, and "a" opens a new browser tab. On both routes, pageType then
 * decides how the link is read: as a light page id handed to ocrpos_lightpage, as a form number,
 * or, in a new tab only, as a URL opened directly. The other two entry points build new-window
 * parameters with fixed form ids and pass the real target through custom params.
 */
package kd.occ.ocrpos.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.occ.ocbase.business.b2b.B2BUserHelper;
import kd.occ.ocbase.common.enums.Checked;
import kd.occ.ocrpos.business.helper.FrameworkServiceHelper;
import kd.occ.ocrpos.business.helper.ItemPriceHelper;

public class MallFormOpener {
    /**
     * Entity queried in getFormShowParameter to read a form's modeltype by its number.
     */
    private static final String BOS_FORMMETA = "bos_formmeta";
    /**
     * Key of the container control. It is the default targetKey, and it is always the control
     * whose width metadata showInContainer updates.
     */
    private static final String MainContentPanel = "maincontent";

    /**
     * Does nothing when both link and srcFormParameterStr are empty. showType is matched
     * case-insensitively, and any value other than "c" or "a" also shows nothing. showType must
     * not be null, because equalsIgnoreCase is called on it. customParams may be null; it is then
     * simply not applied.
     */
    public static final void show(IFormView view, MallFormShowParameter mallFormShowParameter,
            Map<String, Object> customParams) {
        if (StringUtils.isEmpty(mallFormShowParameter.getLink())
                && StringUtils.isEmpty(mallFormShowParameter.getSrcFormParameterStr()))
            return;
        // MallFormShowParameter defaults showType to "c", so a caller that never sets it gets the
        // container route.
        if (mallFormShowParameter.getShowType().equalsIgnoreCase("c"))
            showInContainer(view, mallFormShowParameter, customParams);
        else if (mallFormShowParameter.getShowType().equalsIgnoreCase("a")) {
            showInNewWindow(view, mallFormShowParameter, customParams);
        }
    }

    /**
     * Same as the three-argument show with no custom params.
     */
    public static final void show(IFormView view, MallFormShowParameter mallFormShowParameter) {
        show(view, mallFormShowParameter, null);
    }

    /**
     * pageType must be set, since it is compared directly. For "c" the link is opened as a URL and
     * customParams and caption are ignored. Otherwise the enabled framework form from
     * FrameworkServiceHelper is opened, and the real page is named in the targetFormId custom
     * param.
     */
    private static void showInNewWindow(IFormView view, MallFormShowParameter mallFormShowParameter,
            Map<String, Object> customParams) {
        if (mallFormShowParameter.getPageType().equalsIgnoreCase("c")) {
            view.openUrl(mallFormShowParameter.getLink());
            return;
        }
        String frameworkFormId = FrameworkServiceHelper.getEnabledFrameworkFormId();
        FormShowParameter param = new FormShowParameter();
        // Caller params are applied first. The targetFormId and lightPageId entries set below
        // therefore win over caller keys with the same name.
        if (customParams != null)
            param.setCustomParams(customParams);
        param.setFormId(frameworkFormId);
        param.getOpenStyle().setShowType(ShowType.NewWindow);
        param.getOpenStyle().setTargetKey("_blank");
        // pageType "b" passes the link as a form number. "a" targets ocrpos_lightpage and passes
        // the link as lightPageId. Any other value leaves targetFormId unset.
        if (mallFormShowParameter.getPageType().equalsIgnoreCase("b")) {
            param.setCustomParam("targetFormId", mallFormShowParameter.getLink());
        } else if (mallFormShowParameter.getPageType().equalsIgnoreCase("a")) {
            param.setCustomParam("targetFormId", "ocrpos_lightpage");
            param.setCustomParam("lightPageId", mallFormShowParameter.getLink());
        }
        // An empty or null caption keeps the form's own title.
        if (StringUtils.isNotEmpty(mallFormShowParameter.getCaption()))
            param.setCaption(mallFormShowParameter.getCaption());
        view.showForm(param);
    }

    /**
     * Shows the page inside a container of the current view. A non-empty srcFormParameterStr takes
     * priority: the parameter is rebuilt from that JSON, and customParams, pageType and link are
     * not used. Otherwise the parameter comes from getFormShowParameter, and light pages (pageType
     * "a") are redirected to ocrpos_lightpage.
     */
    private static void showInContainer(IFormView view, MallFormShowParameter mallFormShowParameter,
            Map<String, Object> customParams) {
        Map<String, Object> uiData = new HashMap<String, Object>();
        Map<String, Object> widthdata = new HashMap<String, Object>();
        // The width is keyed by the current request language. With a single entry, only that
        // language's width is sent.
        widthdata.put(RequestContext.get().getLang().toString(), "1176px");
        uiData.put("w", widthdata);
        FormShowParameter param = null;
        if (StringUtils.isNotEmpty(mallFormShowParameter.getSrcFormParameterStr())) {
            param = FormShowParameter.fromJsonString(mallFormShowParameter.getSrcFormParameterStr());
        } else {
            param = getFormShowParameter(mallFormShowParameter);
            if (customParams != null)
                param.setCustomParams(customParams);
            if (mallFormShowParameter.getPageType().equalsIgnoreCase("a")) {
                param.setFormId("ocrpos_lightpage");
                param.setCustomParam("lightPageId", mallFormShowParameter.getLink());
                // This uses the same language key as above, so it replaces 1176px with 100%.
                // uiData holds this same map, so the new width is what gets sent below.
                widthdata.put(RequestContext.get().getLang().toString(), "100%");
            }

        }
        // The width is always sent to maincontent, even when a different targetKey is used below.
        view.updateControlMetadata(MainContentPanel, uiData);
        // This forces InContainer even for a parameter rebuilt from JSON, replacing the show type
        // that the JSON carried.
        param.getOpenStyle().setShowType(ShowType.InContainer);
        // A null or empty targetKey falls back to maincontent.
        param.getOpenStyle().setTargetKey(StringUtils.isEmpty(mallFormShowParameter.getTargetKey()) ? MainContentPanel
                : mallFormShowParameter.getTargetKey());
        view.showForm(param);
    }

    /**
     * The result is never null. For pageType "b" the link is looked up as a form number in
     * bos_formmeta through the cache. If its modeltype is BillFormModel or BaseFormModel, the
     * result is a list parameter when showModel is "b" and a BillShowParameter otherwise. Every
     * other case gives a plain FormShowParameter with the link as form id: other page types, no
     * metadata row, or other model types.
     */
    private static FormShowParameter getFormShowParameter(MallFormShowParameter mallFormShowParameter) {
        FormShowParameter result = null;
        if (mallFormShowParameter.getPageType().equalsIgnoreCase("b")) {
            QFilter[] filters = {new QFilter("number", "=", mallFormShowParameter.getLink())};
            // Only the modeltype field is loaded; it is the only one read below.
            DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache(BOS_FORMMETA, "modeltype",
                    filters);
            String modelType = "";
            if (dynamicObject != null) {
                modelType = dynamicObject.getString("modeltype");
                if (modelType.equalsIgnoreCase("BillFormModel") || modelType.equalsIgnoreCase("BaseFormModel")) {
                    if (mallFormShowParameter.getShowModel().equalsIgnoreCase("b")) {
                        result = ShowFormHelper.createShowListForm(mallFormShowParameter.getLink(), true, 0, false);
                    } else {
                        BillShowParameter billShowParameter = new BillShowParameter();
                        billShowParameter.setFormId(mallFormShowParameter.getLink());
                        result = billShowParameter;
                    }
                }
            }
        }
        // This is the fallback for every case the branch above did not resolve.
        if (result == null) {
            result = new FormShowParameter();
            result.setFormId(mallFormShowParameter.getLink());
        }
        return result;
    }

    /**
     * Opens an item or SPU detail in a new tab through b2b_mall. An item id of 0 is a no-op. The
     * id is unboxed, so it must not be null. itemType "a" targets ocbmall_itemdetail with itemid,
     * orderchannelid and qty 1. Sale org and channel are added only when an enabled authorization
     * exists. "b" targets ocbmall_spudetail with spuid.
     */
    public static final void show(IFormView view, OpenItemParameter openItemParameter) {
        if (openItemParameter.getItemId().longValue() == 0)
            return;
        FormShowParameter param = new FormShowParameter();
        param.getOpenStyle().setShowType(ShowType.NewWindow);
        param.getOpenStyle().setTargetKey("_blank");
        long currentChannelId = B2BUserHelper.getLoginChannelId();
        long supplierId = B2BUserHelper.getLoginSupplyRelationId();
        // This is looked up from the login supply relation before the switch, but only the "a"
        // branch reads it.
        DynamicObject channelAuth = ItemPriceHelper.getChannelAuthByFilter(supplierId);
        // Lower-casing with Locale.ENGLISH makes the match independent of the JVM default locale.
        // For example, "A" becomes "a" even under a Turkish locale.
        switch (openItemParameter.getItemType().toLowerCase(Locale.ENGLISH)) {
            case "a":
                param.setFormId("b2b_mall");
                param.setCustomParam("targetFormId", "ocbmall_itemdetail");
                param.setCustomParam("itemid", openItemParameter.getItemId().toString());
                // orderchannelid is set outside this check, so it is sent even when it is 0.
                // saleorgid and salechannelid are sent only with a non-zero login channel.
                if (channelAuth != null && currentChannelId != 0) {
                    long saleOrgId = channelAuth.getLong("saleorg");
                    long saleChannelId = channelAuth.getLong("salechannel");
                    param.setCustomParam("saleorgid", saleOrgId);
                    param.setCustomParam("salechannelid", saleChannelId);
                }
                param.setCustomParam("orderchannelid", currentChannelId);
                param.setCustomParam("qty", 1);
                break;
            case "b":
                param.setFormId("b2b_mall");
                param.setCustomParam("targetFormId", "ocbmall_spudetail");
                param.setCustomParam("spuid", openItemParameter.getItemId().toString());
                break;
        }
        view.showForm(param);
    }

    private static DynamicObject getChannelAuth(Long supplierId) {
        return getChannelAuthByFilter(supplierId);
    }

    /**
     * Returns at most one ocdbd_channel_authorize row whose id equals the given value and whose
     * enable field equals the string form of Checked.YES. The row carries id, saleorg, salechannel
     * and supplyrelation.
     */
    private static DynamicObject getChannelAuthByFilter(Long supplier) {
        QFilter filter = new QFilter("id", "=", supplier);
        filter.and("enable", "=", Checked.YES.toString());
        return QueryServiceHelper.queryOne("ocdbd_channel_authorize",
                String.join(",", "id", "saleorg", "salechannel", "supplyrelation"),
                filter.toArray());
    }

    /**
     * Same as the three-argument showInB2BPortal with no custom params.
     */
    public static final void showInB2BPortal(IFormView view, MallFormShowParameter mallFormShowParameter) {
        showInB2BPortal(view, mallFormShowParameter, null);

    }

    /**
     * Opens b2b_main in a new window and names the page in targetFormId. Unlike showInNewWindow,
     * it sets no "_blank" target key, checks no pageType and ignores caption. A null customParams
     * is replaced by a new empty map. A non-null map is written into, so the caller's map ends up
     * holding targetFormId and showModel.
     */
    public static final void showInB2BPortal(IFormView view, MallFormShowParameter mallFormShowParameter,
            Map<String, Object> customParams) {

        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("b2b_main");
        if (customParams == null) {
            customParams = new HashMap<>(0);
        }
        customParams.put("targetFormId", mallFormShowParameter.getLink());
        // showModel "b" in any case becomes "list"; "a", null or anything else becomes "".
        // "b".equalsIgnoreCase(null) is false, so a null showModel is accepted here.
        customParams.put("showModel", "b".equalsIgnoreCase(mallFormShowParameter.getShowModel()) ? "list" : "");
        showParameter.setCustomParams(customParams);
        showParameter.getOpenStyle().setShowType(ShowType.NewWindow);
        view.showForm(showParameter);
    }
}
