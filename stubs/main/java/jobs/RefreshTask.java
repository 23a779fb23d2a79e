// Stand-in for a library's refresh job: applies an update to the holder's JSON content (set by setJsonObject).
package jobs;

import app.tcc.ads.AdConfigHolder;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshTask implements Runnable {
    private final AdConfigHolder holder;
    private final HashSet keys;
    private final JSONObject update;
    private final long time;
    private final int mode;

    /**
     * Copies the update's values of the given keys, and the time under "time". Mode 0 overwrites;
     * mode 1 (secondary) only fills what the content lacks.
     */
    public RefreshTask(AdConfigHolder holder, HashSet keys, JSONObject update, long time, int mode) {
        this.holder = holder;
        this.keys = keys;
        this.update = update;
        this.time = time;
        this.mode = mode;
    }

    @Override
    public void run() {
        JSONObject content = (JSONObject) holder.value;
        try {
            for (Object key : keys) {
                apply(content, (String) key, update.opt((String) key));
            }
            apply(content, "time", time);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void apply(JSONObject content, String name, Object value) throws JSONException {
        if (mode == 0 || !content.has(name)) {
            content.put(name, value);
        }
    }
}
