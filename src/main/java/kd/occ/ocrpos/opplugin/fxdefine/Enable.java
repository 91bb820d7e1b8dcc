/*
 * After an enable operation's transaction ends, this plugin finds every ocrpos_framework_define
 * record other than the first operated one whose enable field still holds the enabled value, sets
 * each to disabled and saves them. The ids come from a plain query, and the full entities are then
 * loaded so they can be changed and saved. It returns early when there are no operated entities or
 * no other enabled records.
 */
package kd.occ.ocrpos.opplugin.fxdefine;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ocbase.common.enums.EnableStatusEnum;

/**
 * @Description 启用首页时，将其他已启用的首页改为禁用
 */
public class Enable extends AbstractOperationServicePlugIn {

     @Override
     public void endOperationTransaction(EndOperationTransactionArgs e){

         super.endOperationTransaction(e);
         if(e.getDataEntities() == null || e.getDataEntities().length == 0){
             return;
         }

         // Only the first operated record is left out of the filter below.
         Object pkId=e.getDataEntities()[0].getPkValue();

         QFilter qFilter=new QFilter("id","<>",pkId);
         qFilter.and("enable","=", EnableStatusEnum.ENABLE.getValue());
         //筛选出其他启用的首页record，将其状态改为禁用
         DynamicObjectCollection defineColl = QueryServiceHelper.query("ocrpos_framework_define",
                 "id",qFilter.toArray());
         if(defineColl == null || defineColl.size() ==0){
             return;
         }
         // Query rows are read-only, so their ids are collected to load full entities that can be
         // changed and saved.
         Object[] pkIds = defineColl.stream().map(x->x.get("id")).toArray();
         MainEntityType defineEntityType = EntityMetadataCache.getDataEntityType("ocrpos_framework_define");
         DynamicObject[] defineArray = BusinessDataServiceHelper.load(pkIds, defineEntityType);
         if(defineArray == null || defineArray.length ==0){
             return;
         }
         for (DynamicObject define:defineArray){
             define.set("enable",EnableStatusEnum.DISABLE.getValue());
         }
         // All changed records are saved in one call.
         SaveServiceHelper.save(defineArray);
    }
}
