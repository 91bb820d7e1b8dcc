/*
 * Builds the two-level navigation bar when the page binds data, and routes clicks to pages. The
 * framework id cached under "frameworkId" selects the NavItem tree: its top items fill the main
 * bar, and the first top item's children fill the second bar. A click resolves the clicked control
 * to its container key and reads that item's stored JSON. It then moves the highlight from the key
 * kept in "nav_m_last" to the clicked title label, rebuilds the second bar for a main item, and
 * opens the item's link.
 */
package kd.occ.ocrpos.formplugin.std;

import java.util.EventObject;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.occ.ocbase.common.util.StringUtils;
import kd.occ.ocrpos.business.helper.NavigationServiceHelper;
import kd.occ.ocrpos.common.MallFormOpener;
import kd.occ.ocrpos.common.MallFormShowParameter;
import kd.occ.ocrpos.common.model.nav.NavItem;

/**
 * 导航栏主页面
 *
 */
public class DefaultNavPlugin extends DefaultNavBasePlugin
{
	/**
	 * Listeners are registered on the main containers and on the second-level title labels, so
	 * click receives either kind of source.
	 */
	public void initialize()
	{
		//注册控件单击事件
		addClickListeners(getMainNavItems().stream().map(Control::getKey).toArray(String[]::new));
		addClickListeners(getSecNavCtrlItems().stream().map(Control::getKey).toArray(String[]::new));
	}
	
	@Override
	public void beforeBindData(EventObject e)
	{
		//绑定菜单
		bindNavigationbar();
		
	}
	
	/***
	 * 加载导航菜单
	 */
	private void bindNavigationbar(){
		// Without a cached framework id, no menu is bound.
		String cacheFrameworkId=getPageCache().get("frameworkId");
		if (StringUtils.isEmpty(cacheFrameworkId)) {
			return;
		}
		Long frameworkId = Long.valueOf(cacheFrameworkId);
		bindMainNav(frameworkId);
	}
	
	/***
	 * 绑定主菜单项
	 */
	private void bindMainNav(Long frameworkId) {
		// The second bar is bound after the main one, so its showNav call replaces the first page
		// chosen from the main items whenever child items exist.
		List<NavItem>  navList=NavigationServiceHelper.getNavigationMapByFrameworkId(frameworkId);
		if (navList==null || navList.size()==0) {
			getView().setVisible(Boolean.FALSE,new String[]{"firstnav"});
			return;				
		}
		//显示父菜单
		showNav(getMainNavItems(), navList);
		//绑定子菜单
		bindSubNav(navList.get(0).getChild());
		
	}
	
	/***
	 * 绑定子菜单
	 */
	private void bindSubNav(List<NavItem> subNavList) {
		if (subNavList==null||subNavList.size()==0) {
			getView().setVisible(Boolean.FALSE,new String[]{"secnav"});
			return;
		}
		getView().setVisible(Boolean.TRUE,new String[]{"secnav"});
		//显示子菜单
		showNav(getSecNavItems(), subNavList);
	}
	
	/***
	 * 主菜单改变或者子菜单改变 触发页面选择
	 */
	public void click(EventObject evt)
	{
		Object source = evt.getSource();	
		String controlKey = "";
		if (source instanceof Control)
		{
			// 根据key获取对应的导航传值
			controlKey = ((Control) source).getKey();
			if (source instanceof Label)
			{
				// Example: label "nav_s_2_title" becomes "nav_s_2", the container key under which
				// the item's JSON is stored.
				controlKey=controlKey.replace("_title", "");
			}
		}
		if(kd.bos.util.StringUtils.isEmpty(controlKey)) {
			return;
		}
		//处理样式
		String mLastClick = getModel().getDataEntity().getString("nav_m_last");
		// Clears the border of the previously highlighted label before the new one is marked.
		if (StringUtils.isNotEmpty(mLastClick) ) {
			super.setClickedStyle(mLastClick,false);
		}
		//先获取导航功能那的链接详细信息
		NavItem navItem= getNavValue(controlKey);
		// "_title" is appended so the highlight lands on the title label, since a click on a
		// container arrives here without the suffix.
		if (!controlKey.contains("_title")) {
			 controlKey=String.join("", controlKey,"_title");
		}
		super.setClickedStyle(controlKey,true);
		//存储当前点击项目的标识
		getModel().setValue("nav_m_last", controlKey);
		// Only main items rebuild the sub-menu; clicking a sub item leaves it as is. The first page
		// chosen when the bars were bound on opening stays, so home opens it again.
		if (navItem.isMain()) {
			String firstPage = getFirstOpenPage();
			String firstPageType = getFirstPageType();
			bindSubNav(navItem.getChild());
			setFirstOpenPage(firstPage);
			setFirstPageType(firstPageType);
		}
		//显示界面
		MallFormShowParameter mallFormShowParameter =new MallFormShowParameter();
		mallFormShowParameter.setLink(navItem.getLink());
		mallFormShowParameter.setPageType(navItem.getPageType());
		mallFormShowParameter.setShowType(navItem.getShowType());
		mallFormShowParameter.setShowModel(navItem.getShowModel());
		MallFormOpener.show(getView(), mallFormShowParameter);
	}
 


}
