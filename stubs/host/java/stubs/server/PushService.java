// Stand-in for the push service's registration API: keeps registered tokens and their subscription
// types, and answers in its JSON shape (replies under "tmw").
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records every query in requests, then dispatches on its action: register moves token_old's
 * subscription types to the new token, and subscribe lists, adds or removes types only for a
 * registered token. Every other query, and any change that alters nothing, yields the empty "tmw"
 * list. All methods are synchronized, since they share the token map.
 */
public final class PushService {
    private static final String NOTHING = "{\"tmw\": []}";

    /** Subscription types by registered token. */
    private final Map<String, Set<String>> tokens = new LinkedHashMap<>();
    /** The queries received, in order. */
    public final List<Map<String, String>> requests = new ArrayList<>();

    public synchronized boolean isRegistered(String token) {
        return tokens.containsKey(token);
    }

    public synchronized String handle(Map<String, String> query) {
        requests.add(query);
        String token = query.getOrDefault("token", "");
        try {
            if ("register".equals(query.get("action"))) {
                return register(token, query.getOrDefault("token_old", ""));
            }
            if ("subscribe".equals(query.get("action")) && tokens.containsKey(token)) {
                return subscribe(tokens.get(token), query.get("opt"), query.getOrDefault("types", ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return NOTHING;
    }

    /** Stores the token in place of token_old, keeping that token's types. */
    private String register(String token, String tokenOld) throws JSONException {
        boolean known = tokens.containsKey(token) || tokens.containsKey(tokenOld);
        Set<String> types = tokens.containsKey(token) ? tokens.get(token) : tokens.get(tokenOld);
        if (!tokenOld.equals(token)) {
            tokens.remove(tokenOld);
        }
        tokens.put(token, types != null ? types : new LinkedHashSet<>());
        return reply(known ? "updated" : "added", token);
    }

    /** opt "list" lists the types; "add" and "remove" change the given comma-separated types. */
    private String subscribe(Set<String> types, String opt, String given) throws JSONException {
        if ("list".equals(opt)) {
            if (types.isEmpty()) {
                return NOTHING;
            }
            JSONArray list = new JSONArray();
            for (String type : types) {
                list.put(new JSONObject().put("subscription", new JSONObject().put("type", type)));
            }
            return reply("subscriptions", list);
        }
        boolean add = "add".equals(opt);
        if (!add && !"remove".equals(opt)) {
            return NOTHING;
        }
        JSONArray changed = new JSONArray();
        for (String type : given.split(",")) {
            if (!type.isEmpty() && (add ? types.add(type) : types.remove(type))) {
                changed.put(type);
            }
        }
        return changed.length() == 0 ? NOTHING : reply(add ? "added" : "deleted", changed);
    }

    private static String reply(String key, Object value) throws JSONException {
        return new JSONObject().put("tmw", new JSONObject().put(key, value)).toString();
    }
}
