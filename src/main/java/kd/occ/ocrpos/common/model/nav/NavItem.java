/*
 * A navigation menu entry kept as key/value pairs in a HashMap, so it can be handled as a plain
 * map while typed getters and setters read and write fixed keys. Getters return String.valueOf of
 * the stored value, which gives the text "null" when a key is absent.
 */
package kd.occ.ocrpos.common.model.nav;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavItem extends HashMap {
  
  /**
   * 显示名称
   */
  public String getName() {
    return String.valueOf(get("name"));
  }
  public void setName(String name) {
    put("name", name);
  }
  
  /**
   * ID
   */
  public String getId() {
    return String.valueOf(get("id"));
  }
  public void setId(String id) {
    put("id", id);
  }
  
  /**
   * 页面类型
   */
  public String getPageType() {
    return String.valueOf(get("pagetype"));
  }
  public void setPageType(String pageType) {
    // Page and show types are stored lowercased, and a null argument throws NullPointerException.
    put("pagetype", pageType.toLowerCase());
  }
  
  /**
   * 显示形式
   */
  public String getShowType() {
    return String.valueOf(get("showType"));
  }
  public void setShowType(String showType) {
    put("showType", showType.toLowerCase());
  }

  /**
   * 元数据,链接
   */
  public String getLink() {
    return String.valueOf(get("link"));
  }
  public void setLink(String formid) {
    put("link", formid);
  }

  /**
   * 高度、宽度
   */
  public String getShowModel() {
    return String.valueOf(get("showmodel"));
  }
  public void setShowModel(String showModel) {
    put("showmodel", showModel);
  }
  /**
   * 全局标签
   */
  public boolean isMain(){
    // A missing flag reads as false, and the same holds for isDefaultOpen.
    return (Boolean) getOrDefault("ismain", false);
  }
  public void setMain(boolean main){
    put("ismain", main);
  }

  public boolean isDefaultOpen() {
	  return (Boolean) getOrDefault("isdefaultopen", false);
  }
  public void setDefaultOpen(boolean defaultOpen) {
	  put("isdefaultopen", defaultOpen);
  }
  
  /**
   * 子菜单
   */
  public void setChild(List<NavItem> child) {
    put("child", child);
  }
  public List<NavItem> getChild() {
	// Replaces each Map element in place with a NavItem copy, so a list filled with plain maps can
	// be read as NavItem. Since a NavItem is itself a Map, existing NavItem elements are also
	// copied on every call. The loop stops at the first element that is not a Map.
	List<Object> dataList = (List)get("child");
	if (dataList != null && dataList.size() > 0) {
		for (int i = 0; i < dataList.size(); i++) {
			if (!(dataList.get(i) instanceof Map)) {
				break;
			}
			dataList.set(i, fromMap((Map)dataList.get(i)));
		}
	}
	return (List<NavItem>)get("child");
  }
  private static NavItem fromMap(Map data)
  {
	  NavItem navItem = new NavItem();
	  navItem.putAll(data);
	  return navItem;
  }
}
