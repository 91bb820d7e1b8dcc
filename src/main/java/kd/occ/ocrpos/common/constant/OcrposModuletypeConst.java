/*
 * Holds the entity name ocrpos_moduletype and its field keys as string constants, so code can name
 * module type fields without repeating literals.
 */
package kd.occ.ocrpos.common.constant;

public interface OcrposModuletypeConst {

  String P_name = "ocrpos_moduletype";

  String F_number = "number";
  String F_name = "name";
  String F_status = "status";
  String F_creator = "creator";
  String F_modifier = "modifier";
  String F_enable = "enable";
  String F_createtime = "createtime";
  String F_modifytime = "modifytime";
  String F_masterid = "masterid";
  String F_modulesetobj = "modulesetobj";
  String F_ispreset = "ispreset";
  String F_moduleshowobj = "moduleshowobj";

}
