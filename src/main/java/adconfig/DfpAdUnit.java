package adconfig;

import org.json.JSONException;
import org.json.JSONObject;

/** An ad manager network (types dfp, adx and admob). */
public class DfpAdUnit extends AdUnit {
    public DfpAdUnit(JSONObject network) throws JSONException {
        super(network);
    }
}
