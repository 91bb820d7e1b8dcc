/*
 * Single-letter codes telling manual from automatic data way.
 */
package kd.occ.ocrpos.common.model;

public class DataWayType {
  public final static String MANUAL = "a";
  public final static String AUTO = "b";
}
