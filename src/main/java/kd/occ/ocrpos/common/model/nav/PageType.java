package kd.occ.ocrpos.common.model.nav;

/**
 * Codes are compared against lower-cased input in PageUtil, so they must stay lower case.
 */
public class PageType {
  public final static String Light_Page = "a"; // 轻页面（也就是页设计）
  public final static String Metadata = "b"; // BOS元数据（其它BOS系统菜单）
  public final static String Link = "c"; // 链接
  
}
