package kd.occ.ocrpos.common;

/**
 * 显示模式，单据/列表
 */
public class ShowModel {
    /** 单据模式 */
    public static final String Bill = "a";
    /** 列表模式 */
    public static final String list = "b";
}
