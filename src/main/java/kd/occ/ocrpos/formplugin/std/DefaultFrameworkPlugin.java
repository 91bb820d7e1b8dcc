/*
 * Sets up the B2B mall frame page and routes its clicks to other mall forms. Before binding it
 * applies the theme, logo, background, user name, supply relationship, search mode, footer and
 * cart badge; after binding it loads the first page into the main content area. Clicks and the
 * search box's Enter key open forms through MallFormOpener, or open the logout URL or the
 * switch-supply dialog. bindSettingInfo caches the enabled framework id in the page cache, and
 * setNavVisible needs that id before it will show or hide the two navigation bars. The supply
 * relationship comes from the login info, or else the first authorized one, and propertyChanged
 * pushes each new value into the login info.
 */
package kd.occ.ocrpos.formplugin.std;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.form.control.Search;
import kd.bos.form.control.Vector;
import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.message.service.pa.util.StringUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.url.UrlService;
import kd.occ.ocbase.business.b2b.B2BUserHelper;
import kd.occ.ocbase.common.enums.EnableStatusEnum;
import kd.occ.ocbase.common.helper.CUserHelper;
import kd.occ.ocbase.common.util.CommonUtils;
import kd.occ.ocbase.common.util.DateUtil;
import kd.occ.ocbase.common.util.DynamicObjectUtils;
import kd.occ.ocbase.common.util.StringUtils;
import kd.occ.ocbase.common.util.SysParamsUtil;
import kd.occ.ocbase.common.util.UserUtil;
import kd.occ.ocrpos.business.helper.FrameworkServiceHelper;
import kd.occ.ocrpos.business.helper.MallUserHelper;
import kd.occ.ocrpos.business.helper.NavigationServiceHelper;
import kd.occ.ocrpos.common.MallFormOpener;
import kd.occ.ocrpos.common.MallFormShowParameter;
import kd.occ.ocrpos.common.model.nav.NavItem;

/**
 * Reuses the base class's main-content and first-page helpers, and also listens for Enter in the
 * search box.
 */
public class DefaultFrameworkPlugin extends DefaultMallBasePlugin implements SearchEnterListener {
    private final static String SEARCHCLICKPANEL = "searchclickpanel";    //绑定提交事件的容器Panel
    private final static String BTN_ShopCar = "btn_shopcar";
    private final static String Search = "search";
    private final static String BTN_MyOrder = "btn_myorder";    //订单控件
    private final static String KEY_FIRSTNAV = "firstnav";
    private final static String KEY_SECNAV = "secnav";
    private final static String KEY_SUPPLYRELCONTROL = "supplyrelcontrol";
    private final static String CUSTOMER_CONTROL_KEY = "key";
    private final static String KEY_SWITCH_SUPPLY = "switchsupply";
    private final static String KEY_ISSELECTED = "isSelected";
    /**
     * Model field for the search mode: "B" searches the SPU list, and any other value searches
     * quick order.
     */
    private final static String SEARCHTYPE = "searchtype";
    /**
     * Model field that references the selected supply relationship (a channel authorization
     * record).
     */
    private final static String SUPPLYREL = "supplyrel";
    private final static String USERNAME = "username";
    private final static String BTN_logout = "btn_logout";
    private final static String IMG_HOME = "home";
    private final static String LBL_HOME = "lblhome";
    private final static String LBL_BOTTOM = "lblbottom";

    @Override
    public void initialize() {
        // The home label and image, logout and switch-supply controls are registered separately in
        // registerListener.
        addClickListeners(new String[]{BTN_ShopCar, SEARCHCLICKPANEL, BTN_MyOrder});
        Search search = this.getView().getControl(Search);
        // Enter in the box goes to search(SearchEnterEvent), which searches without changing the
        // navigation bars.
        search.addEnterListener(this);
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        Label lblHome = getControl(LBL_HOME);
        lblHome.addClickListener(this);
        Vector imgHome = this.getView().getControl(IMG_HOME);
        imgHome.addClickListener(this);
        Label logout = this.getControl(BTN_logout);
        logout.addClickListener(this);
        // Uses the null-tolerant helper, so a layout without the switch-supply control still
        // loads.
        addVectorClickListener(KEY_SWITCH_SUPPLY);
    }

    @Override
    public void beforeBindData(EventObject e) {
        //设置主题
        setTheme();
        //绑定页头logo信息
        bindSettingInfo();
        // The order matters: bindSettingInfo must run before anything that calls setNavVisible,
        // because it caches the framework id.
        initUser();
        //绑定供货关系
        initSupplyRel();
        //初始化搜索模式
        initSearchType();
        bindBottom();
        // Refreshes the shopping-cart badge for the current user.
        B2BUserHelper.setMallShopCarBadgeInfo(this.getView(),true);
    }

    @Override
    public void afterBindData(EventObject e) {
        //桌面页面打开商城首页
        openFirstPage();
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Map<String, Object> customParams = formShowParameter.getCustomParams();
        // Only a targetFormId of ocbmall_shopcar changes visibility here; it hides both navigation
        // bars.
        if (customParams != null && customParams.size() > 0) {
            String targetFormId = CommonUtils.convertObjectToString(customParams.get("targetFormId"));
            if (targetFormId.equals("ocbmall_shopcar")) {
                setNavVisible(Boolean.FALSE);
            }
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String propertyName = e.getProperty().getName();
        // Both cases below read element [0], so an empty change set is skipped.
        if (e.getChangeSet() == null || e.getChangeSet().length == 0) {
            return;
        }
        switch (propertyName) {
            case SEARCHTYPE:
                // Keeps the search placeholder in step with the newly chosen mode.
                String searchType = CommonUtils.convertObjectToString(e.getChangeSet()[0].getNewValue());
                updateEmptyTip(searchType);
                break;
            case SUPPLYREL:
                DynamicObject supplyRel = (DynamicObject) e.getChangeSet()[0].getNewValue();
                // A cleared relationship sends ids 0 and 0 to updateLoginInfo.
                long supplyRelId = 0;
                long orderChannelId = 0;
                if (supplyRel != null) {
                    supplyRelId = supplyRel.getLong("id");
                    orderChannelId = DynamicObjectUtils.getPkValue(supplyRel, "orderchannel");
                }
                B2BUserHelper.updateLoginInfo(orderChannelId, supplyRelId);
                break;
            default:
                break;
        }

    }

    @Override
    public void click(EventObject evt) {
        Object source = evt.getSource();
        // A source that is not a Control leaves the key empty, so it falls to the default branch
        // and the navigation is shown again.
        String controlKey = "";
        if (source instanceof Control) {
            controlKey = ((Control) source).getKey();
        }
        switch (controlKey) {
            case SEARCHCLICKPANEL:
                //搜索
                Search search = getView().getControl(Search);
                doSearch(search.getSearchKey());
                setNavVisible(Boolean.TRUE);
                break;
            case BTN_ShopCar:
                // Asks for the cart to open inside the current form; MallFormOpener receives this
                // as a custom parameter.
                Map<String, Object> customMap = new HashMap<String, Object>(16);
                customMap.put("show_type", ShowType.InCurrentForm.getValue());
                MallFormShowParameter mallFormShowParameter = new MallFormShowParameter();
                mallFormShowParameter.setShowType("a");
                mallFormShowParameter.setLink("ocbmall_shopcar");
                mallFormShowParameter.setCaption("B2B商城 - 购物车");
                mallFormShowParameter.setPageType("b");
                mallFormShowParameter.setShowModel("a");
                MallFormOpener.show(this.getView(), mallFormShowParameter, customMap);
                break;
            // The home image and the home label share one handler.
            case IMG_HOME:
            case LBL_HOME:
                //跳转首页
                showHomePage();
                //清除导航样式
                clearNavClickStyle();
                setNavVisible(Boolean.TRUE);
                break;
            case BTN_MyOrder:
                //跳转我的订单
                MallFormShowParameter showParameter=new MallFormShowParameter();
                showParameter.setShowModel("b");
                showParameter.setLink("ocbsoc_saleorder_dp");
                MallFormOpener.showInB2BPortal(this.getView(),showParameter);
                setNavVisible(Boolean.TRUE);
                break;
            case BTN_logout:
               loginOut();
               break;
            // Opens a dialog only, and leaves navigation visibility as it is.
            case KEY_SWITCH_SUPPLY:
                showSwitchSupply();
                break;
            // Any other control key, including the empty one, shows the navigation bars again.
            default:
                setNavVisible(Boolean.TRUE);
                break;
        }
    }

    /**
     * Asks the client to open "auth/logout.do?redirect=index.html?formId=b2b_mall", because
     * String.join puts "?" between the two parts.
     */
    private void loginOut() {
        IClientViewProxy proxy = (IClientViewProxy) getView().getService(IClientViewProxy.class);
        Map<String, String> mpURL = new HashMap<>();
        String redirect = "redirect=index.html?formId=b2b_mall";
        String logoutUrl = "auth/logout.do";
        mpURL.put("url", String.join("?", logoutUrl, redirect));
        mpURL.put("openStyle", "0");
        proxy.addAction("openUrl", mpURL);
    }


    /**
     * Without user info the username field is left unchanged.
     */
    private void initUser() {
        DynamicObject userInfo = UserUtil.getUserInfo();
        if (userInfo != null) {
            this.getView().getModel().setValue(USERNAME, userInfo.getString("name"));
        }
    }

    /**
     * Does nothing until bindSettingInfo has cached the framework id. To show the bars it shows
     * firstnav only when the framework has navigation items, and secnav only when the first item
     * has children. For example, one item with no children gives firstnav visible and secnav
     * hidden. To hide them it hides both.
     */
    private void setNavVisible(Boolean isVisible) {
        String cacheFrameworkId = this.getPageCache().get("frameworkId");
        if (StringUtils.isEmpty(cacheFrameworkId)) {
            return;
        }
        Long frameworkId = Long.valueOf(cacheFrameworkId);
        List<NavItem> navList = NavigationServiceHelper.getNavigationMapByFrameworkId(frameworkId);
        if (isVisible == Boolean.TRUE) {
            if (navList == null || navList.size() == 0) {
                this.getView().setVisible(Boolean.FALSE, new String[]{KEY_FIRSTNAV, KEY_SECNAV});
                return;
            } else {
                this.getView().setVisible(Boolean.TRUE, new String[]{KEY_FIRSTNAV});
            }
            // Only the first top-level item's children decide whether secnav is visible.
            if (navList.get(0).getChild() == null || navList.get(0).getChild().size() == 0) {
                this.getView().setVisible(Boolean.FALSE, new String[]{KEY_SECNAV});
            } else {
                this.getView().setVisible(Boolean.TRUE, new String[]{KEY_SECNAV});
            }
        } else {
            this.getView().setVisible(Boolean.FALSE, new String[]{KEY_FIRSTNAV, KEY_SECNAV});
        }
    }


    /**
     * If the login info exists but its supplierid.id is 0, bindSupplyRel(long) returns at once and
     * the first-record fallback is not used.
     */
    private void initSupplyRel() {
        DynamicObject loginInfo = B2BUserHelper.getLoginCustomerEntity(true);
        if (loginInfo != null) {
            long supplyRelId = DynamicObjectUtils.getLong(loginInfo, String.join(".", "supplierid", "id"));
            bindSupplyRel(supplyRelId);
        } else {
            //没有获取到当前登录缓存的公司信息，则取第一个
            bindSupplyRel();
        }
    }

    /**
     * Keeps a search type that is already set. Otherwise it picks "B" when SPU items are enabled
     * in the system parameters, and "A" when they are not.
     */
    private void initSearchType() {
        DynamicObject dataEntity = this.getModel().getDataEntity(true);
        String searchType = DynamicObjectUtils.getString(dataEntity, SEARCHTYPE);
        String selectedNum;
        if (StringUtils.isEmpty(searchType)) {
            boolean enableItemSpu = SysParamsUtil.getEnableItemSpu();
            if (enableItemSpu) {
                selectedNum = "B";
            } else {
                selectedNum = "A";
            }
        } else {
            selectedNum = searchType;
        }
        this.getView().getModel().setValue(SEARCHTYPE, selectedNum);
        //初始化容器空提示内容
        updateEmptyTip(selectedNum);
    }

    /**
     * Loads the enabled framework, sets the logo and background, and caches the framework id as a
     * decimal string under "frameworkId" for setNavVisible.
     */
    private void bindSettingInfo() {
        DynamicObject frameworkObj = FrameworkServiceHelper.getEnabledFramework();
        bindLogo(frameworkObj);
        this.getPageCache().put("frameworkId", Long.toString(frameworkObj.getLong("id")));
        //绑定背景图
        bindBg();
    }

    /**
     * A stored logo path is turned into a full image URL; with no path, the bundled default image
     * is used.
     */
    private void bindLogo(DynamicObject frameworkObj) {
        String logo = frameworkObj.getString("malllogo");
        if (StringUtils.isNotEmpty(logo)) {
            logo = UrlService.getImageFullUrl(logo);
        } else {
            logo = "kingdee/drp/mall/img/logo.png";
        }
        Image image = getView().getControl("logo");
        image.setUrl(logo);
    }

    private void bindBg() {
        Container mainContent = getView().getControl("pmaincontent");
        mainContent.setBackgroundImg("kingdee/drp/mall/img/bg.png");
    }

    private void bindBottom() {
        Label lblBottom = getView().getControl(LBL_BOTTOM);
        // Footer text with the current year put into the %d slot.
        lblBottom.setText(String.format("©%d示例软件有限公司", DateUtil.getNowYear()));
    }

    /**
     * 打开首页
     */
    private void openFirstPage() {
        String targetFormid = getTargetFormId();
        String srcFormShowParameterStr = (String) getView().getFormShowParameter().getCustomParam("srcFormShowParameter");
        if (StringUtils.isNotEmpty(targetFormid)) {
            showFormInMainContent(targetFormid, getView().getFormShowParameter().getCustomParams());
        } else if (StringUtils.isNotEmpty(srcFormShowParameterStr)) {
            MallFormShowParameter firstPage = new MallFormShowParameter();
            firstPage.setSrcFormParameterStr(srcFormShowParameterStr);
            firstPage.setShowModel("c");
            MallFormOpener.show(getView(), firstPage);
        } else {
            showHomePage();
        }
    }

    /**
     * Uses the first-open form id and page type stored in the data entity; nothing opens when the
     * form id is empty.
     */
    private void showHomePage() {
        String formId = getFirstOpenPage();
        if (StringUtil.isNotEmpty(formId)) {
            MallFormShowParameter firstPage = new MallFormShowParameter();
            firstPage.setPageType(getFirstPageType());
            firstPage.setLink(formId);
            MallFormOpener.show(getView(), firstPage);
        }
    }

    @Override
    public void search(SearchEnterEvent evt) {
        String searchtext = evt.getText();
        doSearch(searchtext);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        String actionId = evt.getActionId();
        Object returnData = evt.getReturnData();
        if(returnData==null) return;
        if (actionId.equals("ocrpos_switchsupply")) {
            closeCallBackSwitchSupply(returnData);
        }
    }

    /**
     * 组织参数并跳转
     */
    private void doSearch(String searchtext) {
        Map<String, Object> customParam = new HashMap<>();
        customParam.put("searchtext", searchtext);
        MallFormShowParameter mallFormShowParameter = new MallFormShowParameter();
        mallFormShowParameter.setShowType("c");
        String searchType = CommonUtils.convertObjectToString(this.getView().getModel().getValue(SEARCHTYPE));
        if (searchType.equals("B")) {
            mallFormShowParameter.setLink("ocbmall_spulist");
        } else {
            mallFormShowParameter.setLink("ocbmall_quickorder");
        }
        mallFormShowParameter.setPageType("b");
        mallFormShowParameter.setShowModel("a");
        MallFormOpener.show(this.getView(), mallFormShowParameter, customParam);
    }

    /**
     * Reads the key of the last clicked nav item from nav_m_last and resets its border to
     * "2px_solid_#FFFFFF". The style is nested as s → b → b.
     */
    private void clearNavClickStyle() {
        String navbarKey = getModel().getDataEntity().getString("nav_m_last");
        Map<String, Object> uiParam = new HashMap<>(0);
        String borderColor = "#FFFFFF";
        // 增加边框
        Map<String, Object> borderStyle = new HashMap<>(0);
        borderStyle.put("b", "2px_solid_" + borderColor);
        Map<String, Object> style = new HashMap<>(0);
        style.put("b", borderStyle);
        uiParam.put("s", style);
        getView().updateControlMetadata(navbarKey, uiParam);
    }

    private void showSwitchSupply() {
        // Shows the ocdbd_channel_authorize list in the ocrpos_switchsupply form layout.
        ListShowParameter parameter = ShowFormHelper.createShowListForm("ocdbd_channel_authorize", false, 0, true);
        parameter.setFormId("ocrpos_switchsupply");
        parameter.setCaption("切换供货关系");
        // This action id must match the one checked in closedCallBack, or the selection is
        // ignored.
        CloseCallBack closeCallBack = new CloseCallBack(this, "ocrpos_switchsupply");
        parameter.setCloseCallBack(closeCallBack);
        setSwitchSupplyFilters(parameter);
        getView().showForm(parameter);
    }

    private void setSwitchSupplyFilters(ListShowParameter parameter) {
        // Adds to the list's existing filters instead of replacing them.
        List<QFilter> qFilters = parameter.getListFilterParameter().getQFilters();
        List<Long> orderChannelIds = CUserHelper.getAuthorizedChannelIdList();
        // Limits rows to the user's authorized order channels, and only enabled records.
        QFilter qFilter = new QFilter("orderchannel", "in", orderChannelIds);
        qFilter.and(new QFilter("enable", "=", EnableStatusEnum.ENABLE.getValue()));
        qFilters.add(qFilter);
    }

    /*根据搜索模式修改搜索框空提示*/
    private void updateEmptyTip(String searchType) {
        HashMap<String, Object> fieldMap = new HashMap<>(1);
        HashMap<String, Object> itemMap = new HashMap<>(3);
        if (searchType.equals("B")) {
            itemMap.put("zh_CN", "请输入SPU名称、编码");
            itemMap.put("en_US", "请输入SPU名称、编码");
            itemMap.put("zh_TW", "請輸入SPU名稱、編碼");
        } else {
            itemMap.put("zh_CN", "请输入商品名称、编码、条形码");
            itemMap.put("en_US", "请输入商品名称、编码、条形码");
            itemMap.put("zh_TW", "請輸入商品名稱、編碼、條碼");
        }
        fieldMap.put("emptytip", itemMap);
        this.getView().updateControlMetadata(Search, fieldMap);
    }

    //供货关系数据
    private DynamicObjectCollection getSupplyRelData() {
        List<Long> channelIds = CUserHelper.getAuthorizedChannelIdList();
        if (channelIds.size() > 0) {
            return MallUserHelper.getChannelAuthByOrderChannelId(channelIds);
        }
        return null;
    }

    //绑定供货关系
    private void bindSupplyRel() {
        //供货关系集合
        DynamicObjectCollection supplyRelColl = getSupplyRelData();
        if (supplyRelColl == null || supplyRelColl.size() == 0) {
            return;
        }
        long supplyRelId = supplyRelColl.get(0).getLong("id");
        bindSupplyRel(supplyRelId);
    }

    /**
     * Id 0 means no relationship and changes nothing. After the id is set, the data entity is
     * reloaded to reach the referenced record. The display text is then built from its name and
     * channel name, for example channel "East" and supplier "S1" give "East（供货方：S1）".
     */
    private void bindSupplyRel(long supplyId) {
        if (supplyId == 0) {
            return;
        }
        this.getModel().setValue(SUPPLYREL, supplyId);
        DynamicObject dataEntity = this.getModel().getDataEntity(true);
        DynamicObject supplyRel = DynamicObjectUtils.getDynamicObject(dataEntity, SUPPLYREL);
        if (supplyRel != null) {
            String supplyRelName = DynamicObjectUtils.getString(supplyRel, "name");
            DynamicObject orderChannel = DynamicObjectUtils.getDynamicObject(supplyRel, "orderchannel");
            String orderChannelName = orderChannel.getString("name");
            String description = String.format("%s（%s）", orderChannelName, "供货方：" + supplyRelName);
            getModel().setValue("supplyrelname", description);
        }
    }


    private void closeCallBackSwitchSupply(Object returnData) {
        // Return data that converts to 0 is ignored, so the current relationship stays.
        long supplyId = CommonUtils.stringToLong(returnData);
        if (supplyId == 0) {
            return;
        }
        //切换供货关系
        bindSupplyRel(supplyId);
    }

    /**
     * Skips registration when the control is absent from the layout.
     */
    private void addVectorClickListener(String key) {
        Vector vector = this.getControl(key);
        if (vector != null) {
            vector.addClickListener(this);
        }
    }

}
