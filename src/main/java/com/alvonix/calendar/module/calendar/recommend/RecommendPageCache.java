/*
 * Holds one recommendation page per category id for the whole process, so pagers that show the
 * same category reuse its built views and state. The tab pager's adapter adds pages and looks them
 * up here. clear calls onDestroy on every cached page before emptying the map, while remove only
 * drops the entry without destroying the page.
 */
package com.alvonix.calendar.module.calendar.recommend;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RecommendPageCache {
    private Map<Integer, BaseRecommendPage> pages = new HashMap<>();

    /**
     * Holder idiom: the single instance is created on the first getInstance call, when the JVM
     * initializes this nested class.
     */
    private static class SingletonHolder {
        private static final RecommendPageCache INSTANCE = new RecommendPageCache();
    }

    private RecommendPageCache() {

    }

    public static RecommendPageCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public BaseRecommendPage getPage(int categoryId) {
        return pages.get(categoryId);
    }

    public void putPage(int categoryId, BaseRecommendPage page) {
        pages.put(categoryId, page);
    }

    public void clear() {
        Set<Map.Entry<Integer, BaseRecommendPage>> entries = pages.entrySet();
        for (Map.Entry<Integer, BaseRecommendPage> entry : entries) {
            BaseRecommendPage page = entry.getValue();
            if (page != null) {
                page.onDestroy();
            }
        }
        pages.clear();
    }

    // Marks every cached page to load its data again when it is next selected.
    public void reload() {
        Set<Map.Entry<Integer, BaseRecommendPage>> entries = pages.entrySet();
        for (Map.Entry<Integer, BaseRecommendPage> entry : entries) {
            BaseRecommendPage page = entry.getValue();
            if (page != null) {
                page.setNeedRefresh(true);
            }
        }
    }

    public void remove(int categoryId) {
        pages.remove(categoryId);
    }
}
