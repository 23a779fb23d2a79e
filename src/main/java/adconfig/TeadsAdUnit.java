package adconfig;

import org.json.JSONException;
import org.json.JSONObject;

/** A video ad network (type teads). */
public class TeadsAdUnit extends AdUnit {
    public TeadsAdUnit(JSONObject network) throws JSONException {
        super(network);
    }
}
