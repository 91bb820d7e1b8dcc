package kd.occ.ocbase.common.util;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;

/**
 * Stand-in for the sibling application's user helper: the signed-in user's bos_user record.
 */
public class UserUtil {

    public static DynamicObject getUserInfo() {
        return Store.load("bos_user", RequestContext.get().getCurrUserId());
    }
}
