/*
 * Keeps one native ad network's JSON fields, which the base class copies as strings.
 */
package adconfig;

import org.json.JSONException;
import org.json.JSONObject;

/** A native ad network. */
public class NativeAdUnit extends AdUnit {
    public NativeAdUnit(JSONObject network) throws JSONException {
        super(network);
    }
}
