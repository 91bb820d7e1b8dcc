package kd.occ.ocbase.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.occ.ocbase.business.b2b.B2BUserHelper;

/**
 * Stand-in for the sibling application's customer user helper: the order channels the signed-in
 * customer is authorized for (ocdbd_cuser.authchannels).
 */
public class CUserHelper {

    public static List<Long> getAuthorizedChannelIdList() {
        List<Long> ids = new ArrayList<>();
        DynamicObject cuser = B2BUserHelper.getLoginCustomerEntity(true);
        if (cuser != null) {
            cuser.getDynamicObjectCollection("authchannels").forEach(row -> ids.add(row.getLong("fbasedataid")));
        }
        return ids;
    }
}
