/*
 * Keeps recent global-search queries in a private preferences file under keys query_0 to query_9,
 * with index 0 the newest. save and remove both load the current list, change it in memory and
 * rewrite the whole file through write. As a result, queries saved through save never appear
 * twice.
 */
package com.mivalia.finance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Lightweight persistence for the global search "recent searches" list.
 * Stores up to {@link #MAX} most-recent queries in SharedPreferences.
 * Newest first.
 */
public class RecentSearchStore {

    private static final String PREFS = "search_recent";
    private static final String KEY = "query_";
    private static final int MAX = 10;

    private RecentSearchStore() {}

    private static SharedPreferences prefs(Context c) {
        return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<String> load(Context c) {
        SharedPreferences p = prefs(c);
        List<String> out = new ArrayList<>();
        // Scans all ten keys and skips missing or empty values, so gaps close up and at most 10
        // items are returned.
        for (int i = 0; i < MAX; i++) {
            String v = p.getString(KEY + i, null);
            if (v != null && !v.isEmpty()) out.add(v);
        }
        return out;
    }

    public static void save(Context c, String query) {
        if (query == null) return;
        // Queries are trimmed first, so "  tax " and "tax" count as the same entry.
        String q = query.trim();
        if (q.isEmpty()) return;
        List<String> cur = load(c);
        // Move to front if already present (case-sensitive equality).
        cur.remove(q);
        cur.add(0, q);
        write(c, cur);
    }

    public static void remove(Context c, String query) {
        if (query == null) return;
        List<String> cur = load(c);
        // The query is trimmed before matching, and nothing is written when it is not found.
        if (cur.remove(query.trim())) write(c, cur);
    }

    public static void clearAll(Context c) {
        prefs(c).edit().clear().apply();
    }

    private static void write(Context c, List<String> items) {
        // A list of 11 produced by save is cut to its first 10, which drops the oldest query.
        if (items.size() > MAX) items = new ArrayList<>(items.subList(0, MAX));
        SharedPreferences.Editor e = prefs(c).edit();
        // Clearing first removes every key, so writing a shorter list leaves no stale higher-index
        // entries behind.
        e.clear();
        for (int i = 0; i < items.size(); i++) {
            e.putString(KEY + i, items.get(i));
        }
        e.apply();
    }
}
