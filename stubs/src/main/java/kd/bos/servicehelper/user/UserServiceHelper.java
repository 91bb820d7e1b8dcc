package kd.bos.servicehelper.user;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;

/**
 * Stand-in for the host platform's user service: a user's theme from their bos_user record.
 */
public class UserServiceHelper {

    public static Map<String, Object> getUserThemeNumAndVerNew(long userId) {
        Map<String, Object> theme = new HashMap<>();
        DynamicObject user = Store.load("bos_user", userId);
        if (user != null) {
            theme.put("number", user.getString("theme"));
        }
        return theme;
    }
}
