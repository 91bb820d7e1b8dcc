package kd.occ.ocbase.business.b2b;

import java.util.Collections;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.form.PageCache;
import kd.bos.mvc.SessionManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Stand-in for the sibling application's B2B login helper: the login customer is the signed-in
 * user's ocdbd_cuser record (order channel {@code channel}, supply relation {@code supplierid}),
 * with the channel and relation chosen in this session in place of the stored ones.
 */
public class B2BUserHelper {
    private static final String SESSION_CACHE = "ocbase_b2b_login";

    private static PageCache session() {
        return SessionManager.getCurrent().getPageCache(SESSION_CACHE);
    }

    public static DynamicObject getLoginCustomerEntity(boolean refresh) {
        QFilter filter = new QFilter("user", "=", RequestContext.get().getCurrUserId());
        DynamicObject cuser = BusinessDataServiceHelper.loadSingle("ocdbd_cuser", filter.toArray());
        if (cuser != null && session().get("supplierid") != null) {
            cuser.set("channel", Long.valueOf(session().get("channel")));
            cuser.set("supplierid", Long.valueOf(session().get("supplierid")));
        }
        return cuser;
    }

    public static long getLoginChannelId() {
        DynamicObject cuser = getLoginCustomerEntity(true);
        return cuser == null ? 0L : cuser.getLong("channel");
    }

    public static long getLoginSupplyRelationId() {
        DynamicObject cuser = getLoginCustomerEntity(true);
        return cuser == null ? 0L : cuser.getLong("supplierid");
    }

    /** Keeps the order channel and supply relation chosen for the rest of the session. */
    public static void updateLoginInfo(long orderChannelId, long supplyRelationId) {
        session().put("channel", String.valueOf(orderChannelId));
        session().put("supplierid", String.valueOf(supplyRelationId));
    }

    /** Shows on the cart button how many cart rows (ocdbd_cartrow) the login customer has. */
    public static void setMallShopCarBadgeInfo(IFormView view, boolean isMall) {
        DynamicObject cuser = getLoginCustomerEntity(true);
        int count = cuser == null ? 0 : QueryServiceHelper.query("ocdbd_cartrow", "id",
                new QFilter("cuser", "=", cuser.getPkValue()).toArray()).size();
        view.updateControlMetadata("btn_shopcar", Collections.singletonMap("badge", count));
    }
}
