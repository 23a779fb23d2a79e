package adconfig;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad network of a zone: its fields as plain values.
 */
public abstract class AdUnit {
    public final HashMap<String, String> values = new HashMap<>();

    protected AdUnit(JSONObject network) throws JSONException {
        for (Iterator<String> keys = network.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, network.getString(key));
        }
    }
}
