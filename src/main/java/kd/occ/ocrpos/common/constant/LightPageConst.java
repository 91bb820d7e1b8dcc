/*
 * Key for passing a light page id as a custom param.
 */
package kd.occ.ocrpos.common.constant;

public interface LightPageConst {
    /**轻业务Id*/
    String Param_LightPageId = "lightPageId";
}
