/*
 * Single-letter codes telling whether column goods are items or SPUs.
 */
package kd.occ.ocrpos.common.model;

public class DataSrcType {
  public final static String ITEM = "a";
  public final static String SPU = "b";
}
