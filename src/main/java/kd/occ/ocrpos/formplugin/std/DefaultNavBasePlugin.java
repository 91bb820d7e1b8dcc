/*
 * Binds navigation data to pre-built panel controls of a mall page. Container lists are gathered
 * from a panel by key pattern, and showNav pairs each NavItem with the container at the same
 * index. For each pair it sets the title label, stores the item as JSON in a "_value" field, and
 * shows or hides containers. The first page to open and its type are chosen in that same pass and
 * handed to the inherited setters. getNavValue later reads the stored JSON back for click
 * handling, and setClickedStyle toggles a border to mark the selected entry.
 */
package kd.occ.ocrpos.formplugin.std;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.util.JSONUtils;
import kd.occ.ocbase.common.util.StringUtils;
import kd.occ.ocrpos.common.model.nav.NavItem;

/**
 * 导航栏插件基类
 *
 */
public class DefaultNavBasePlugin extends DefaultMallBasePlugin
{
	
	/**
	 * Items are matched to controls by position, so dataList must not be longer than controlItems,
	 * and each container key K needs a title label K_title and a model field K_value.
	 */
	public final void showNav(List<Container> controlItems, List<NavItem> dataList) {
		
		//用于显示隐藏到的后台多余的导航控件,
		int navDataListSize=dataList.size();
		//当前动态控件数量 
		int controlSize=controlItems.size();
		//多余的控件需要隐藏
		List<String> keys=new ArrayList<String>(0);
		// Example: 3 items and 5 containers collect the keys at indexes 3 and 4 for hiding.
		if (navDataListSize<controlSize) {
			for (int i = navDataListSize; i < controlSize; i++) {
				keys.add(controlItems.get(i).getKey());	
			}
		}
	
		// An empty list returns here, before anything is hidden or bound.
		if (navDataListSize==0){
			return;
		}
		//先将多余的控件设置为隐藏
		getView().setVisible(Boolean.FALSE,keys.toArray(new String[]{}));	
		// The list is reused to collect the keys of the bound containers, which are all shown
		// together at the end.
		keys.clear();
		String firstPage = null;
		String firstPageType = null;
		for (int i = 0; i < dataList.size(); i++) {
			Label tmpLink = getView().getControl(controlItems.get(i).getKey() + "_title");
			tmpLink.setText(dataList.get(i).getName());
			setNavValue(controlItems.get(i).getKey(),dataList.get(i));
			keys.add(controlItems.get(i).getKey());
			//设置第一个链接页面
			if (dataList.get(i).isDefaultOpen())
			{
				// A default-open item always takes the first-page slot, replacing any earlier
				// choice, even when its link is empty.
				firstPage = dataList.get(i).getLink();
				firstPageType=dataList.get(i).getPageType();
			}
			else
			{
				// Otherwise the first item with a non-empty link is kept. Example: A (no link), B
				// (link b), C (default-open, link c) gives c; without C it gives b.
				if (firstPage == null)
				{
					if (StringUtils.isNotEmpty(dataList.get(i).getLink()))
					{
						firstPage = dataList.get(i).getLink();
						firstPageType=dataList.get(i).getPageType();
					}
				}
			}
			
		}
		// Null is passed on when no item is default-open and none has a link.
		setFirstOpenPage(firstPage);
		setFirstPageType(firstPageType);
		getView().setVisible(Boolean.TRUE,keys.toArray(new String[keys.size()]));	
	}
	
	public final List<Container> getMainNavItems()
	{
		 return getSpecNavItems("nav_first_panel","nav_m_");		
	}
	public final List<Container> getSecNavItems()
	{
		 return getSpecNavItems("nav_sec_panel","nav_s_");		
	}
	public final List<Label> getSecNavCtrlItems()
	{
		 return getSecNavItems("nav_sec_panel","nav_s_");	 		
	}
	
	 /**
	  * Only direct children of the panel are kept, and only those that are containers whose key
	  * contains the pattern. They stay in panel order, which is the order showNav pairs them with
	  * data.
	  */
	 private List<Container> getSpecNavItems(String navPanel, String navKeyPattlen)
	 {
		   Container sourceContainer = getView().getControl(navPanel);
		 List<Control> items= sourceContainer.getItems();
		 List<Container> navItems=new ArrayList<Container>();
		 for (Control item : items) {
			 
			 if (item.getKey().indexOf(navKeyPattlen)>=0 && item instanceof Container) {
				 navItems.add((Container)item);
			}
		 }	
		 return navItems;
	 }
	 /***
	  * 获取在二级菜单中的导航项目
	  */
	 private List<Label> getSecNavItems(String navPanel, String navKeyPattlen)
	 {
		   // Looks two levels deep: first containers under the panel whose key contains the
		   // pattern, then the labels inside them whose key also contains it. These labels are the
		   // click targets registered for the second-level bar.
		   Container sourceContainer = getView().getControl(navPanel);
		 List<Control> items= sourceContainer.getItems();
		 List<Label> navItems=new ArrayList<Label>();
		 for (Control item : items) {
			 if (item.getKey().contains(navKeyPattlen) && item instanceof Container) {
				 Container secondContainer =(Container)item;
				 List<Control> secItems= secondContainer.getItems();
				 for (Control secItem : secItems) {
					 if (secItem.getKey().contains(navKeyPattlen) && secItem instanceof Label) {
						 navItems.add((Label)secItem);
					}
				}				 
			}
		 }	
		 return navItems;
	 }
	
	 /***
	  * 获取导航项目功能那的控件标识
	  */
	 public final String getNavValueKey(String navItemKey)
	 {
		 // Example: "nav_m_1" maps to "nav_m_1_value".
		 return navItemKey+"_value";		 
	 }
	 
	 private void setLinkTitle(String key, String name) {
			Map<String, Object> item = new HashMap<>();
			item.put("text", new LocaleString(name));
			getView().updateControlMetadata(key, item);
		}
		
	 /**
	  * 导航配置以JSON形式存放在对应的值控件上
	  */
	 public final void setNavValue(String navKey,NavItem value)
	 {
		 try {
			// A checked IOException from serialization is rethrown as an unchecked
			// RuntimeException.
			getModel().setValue(getNavValueKey(navKey),JSONUtils.toString(value));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	 }
	 
	 /**
	  * 从对应的值控件上取导航配置
	  * @param navKey  当前大模板的控件标识 
	  */
	 public final NavItem getNavValue(String navKey)
	 {
		 // Reads back the JSON that setNavValue wrote for the same key, and rethrows a parse
		 // IOException unchecked.
		 String  valueStr= getModel().getDataEntity().getString(getNavValueKey(navKey));
		 try {
			return JSONUtils.cast(valueStr, NavItem.class);			
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	 }
	 /***
	  * 设置导航栏当前选中的样式
	  * 　isClick false置为正常 true置为选中
	  */
	 public final void setClickedStyle(String key,boolean isClick)
	 {
		 Map<String, Object> uiParam = new HashMap<>(0);
		 String borderColor="#FFFFFF";
		 if (isClick)
		 { 
			 borderColor="themeColor";
		 }
		 Map<String, Object> borderParam = new HashMap<String,Object>(0);   
		 // Example: isClick true yields {"s":{"b":{"b":"3px_solid_themeColor"}}}, while false
		 // yields a 3px "#FFFFFF" border of the same shape, which clears the mark.
		 borderParam.put("b", "3px_solid_"+borderColor);// 边框
		 Map<String, Object> style = new HashMap<>(0);
		 style.put("b", borderParam);// 边框
		 
		 uiParam.put("s", style);		
		 getView().updateControlMetadata(key, uiParam);
	 }
	 

	
	
}
