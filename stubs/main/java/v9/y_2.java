// Stand-in for a JSON library's streaming reader: reads the int values of one JSON array or object in order.
package v9;

import androidx.fragment.app.u_2;

import app.launch.AppLaunchUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class y_2 {
    private final int[] scopes = new int[1];
    private final String[] pathNames = new String[1];
    private final int[] pathIndices = new int[1];
    /** The object's names in order, or null for an array. */
    private final JSONArray names;
    private final JSONArray values;
    private int next;

    public y_2(String json) throws JSONException {
        Object document = new JSONTokener(json).nextValue();
        if (document instanceof JSONObject) {
            scopes[0] = 3;
            names = ((JSONObject) document).names();
            values = ((JSONObject) document).toJSONArray(names);
        } else {
            scopes[0] = 1;
            names = null;
            values = (JSONArray) document;
        }
    }

    /** The next value as an int; the path then points at it. */
    public int m() {
        if (values == null || next >= values.length()) {
            throw new u_2("Expected an int but the document ended at path " + i());
        }
        if (names != null) {
            scopes[0] = 5;
            pathNames[0] = names.optString(next);
        } else {
            scopes[0] = 2;
            pathIndices[0] = next;
        }
        try {
            return values.getInt(next++);
        } catch (JSONException e) {
            throw new u_2(e.getMessage() + " at path " + i());
        }
    }

    public String i() {
        return AppLaunchUtils.getPath(1, scopes, pathNames, pathIndices);
    }
}
