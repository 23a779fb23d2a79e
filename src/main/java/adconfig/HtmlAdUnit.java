/*
 * Keeps one HTML ad network's JSON fields, which the base class copies as strings.
 */
package adconfig;

import org.json.JSONException;
import org.json.JSONObject;

/** An HTML ad network. */
public class HtmlAdUnit extends AdUnit {
    public HtmlAdUnit(JSONObject network) throws JSONException {
        super(network);
    }
}
