package kd.bos.mvc;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.PageCache;

/**
 * Stand-in for the host platform's session: page caches by id, and main pages.
 */
public class SessionManager {
    private static SessionManager current = new SessionManager();
    private final Map<String, PageCache> pageCaches = new HashMap<>();
    private final Map<String, String> mainPageIds = new HashMap<>();

    public static SessionManager getCurrent() {
        return current;
    }

    /** A new session (the launcher starts one per scenario). */
    public static void reset() {
        current = new SessionManager();
    }

    public PageCache getPageCache(String id) {
        return pageCaches.computeIfAbsent(id, k -> new PageCache());
    }

    public void putMainPageId(String pageId, String mainPageId) {
        mainPageIds.put(pageId, mainPageId);
    }

    public String getMainPageId(String pageId) {
        return mainPageIds.get(pageId);
    }
}
