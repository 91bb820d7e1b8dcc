/*
 * Two lookups for mall users: the enabled channel authorizations of a set of order channels, and
 * the customer user record linked to a platform user id.
 */
package kd.occ.ocrpos.business.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.occ.ocbase.common.enums.EnableStatusEnum;

public class MallUserHelper {

    public static DynamicObjectCollection getChannelAuthByOrderChannelId(List<Long> orderChannelIds) {
        // Default authorizations come first, then rows are ordered by order channel; the aliased
        // names let callers read orderchannelname and salechannelname directly.
        String orderByStr = "isdefault desc,orderchannel asc";
        QFilter filter=new QFilter("orderchannel",QCP.in,orderChannelIds);
        filter.and(new QFilter("enable",QCP.equals, EnableStatusEnum.ENABLE.getValue()));
        String selectFields="id,number,name,orderchannel.name as orderchannelname,salechannel.name as salechannelname,isdefault";
        return QueryServiceHelper.query("ocdbd_channel_authorize", selectFields, filter.toArray(),orderByStr);
    }

    public static DynamicObject getCUserByUserId(long userId) {
        QFilter filter=new QFilter("user",QCP.equals,userId);
        // Loads the full ocdbd_cuser record whose user field matches, not just selected fields.
        return BusinessDataServiceHelper.loadSingle("ocdbd_cuser",filter.toArray());
    }
}
