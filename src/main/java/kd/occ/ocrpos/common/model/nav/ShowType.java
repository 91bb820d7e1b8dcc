package kd.occ.ocrpos.common.model.nav;

/**
 * Lower-case codes; NavItem.setShowType lower-cases its input to match them.
 */
public class ShowType {
  public final static String NEW_WINDOW = "a";
  public final static String POP = "b";
  public final static String In_MainContainer = "c";
}
