package kd.occ.ocrpos.common.model.nav;

/**
 * Values of a light page's showwidth setting. Center is used when it is unset.
 */
public class ShowWidthType {
  public final static String Center = "a"; // 居中
  public final static String Wide = "b";  // 满宽
}
