package kd.bos.context;

import java.util.Locale;

/**
 * Stand-in for the host platform's request context: the signed-in user (set by the launcher)
 * and the language.
 */
public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();
    private long currUserId;

    public static RequestContext get() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long userId) {
        currUserId = userId;
    }

    public Locale getLang() {
        return Locale.SIMPLIFIED_CHINESE;
    }
}
