/*
 * Snapshots the parts of the shared stub store that the social tests change and writes them back
 * on restore. An instance built before a test captures the state as it was before that test.
 */
package com.jalteVik.HiMaster.social;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;
import stubserver.Store;

/** What the social tests change in the shared server store (follows, news, messages), saved and put back. */
final class StoreState {
    /**
     * Keyed by the Store.User objects themselves. Users added after the snapshot get empty follows
     * on restore, and the LinkedHashMap copies keep the original order.
     */
    private final Map<Store.User, Map<Integer, Long>> follows = new HashMap<>();
    private final String news;
    private final List<Store.Message> messages;

    StoreState() {
        Store db = ApiServer.store();
        for (Store.User u : db.users) follows.put(u, new LinkedHashMap<>(u.follows));
        // News is kept as JSON and rebuilt on restore, so later edits to live entries cannot alter
        // the snapshot. Messages are copied only as a list of the same objects.
        news = new Gson().toJson(db.news);
        messages = new ArrayList<>(db.messages);
    }

    Map<Integer, Long> follows(Store.User u) {
        return follows.get(u);
    }

    void restore() {
        Store db = ApiServer.store();
        for (Store.User u : db.users) {
            u.follows.clear();
            if (follows.containsKey(u)) u.follows.putAll(follows.get(u));
        }
        db.news.clear();
        db.news.addAll(new Gson().<List<Store.News>>fromJson(news, new TypeToken<List<Store.News>>() {
        }.getType()));
        db.messages.clear();
        db.messages.addAll(messages);
    }
}
