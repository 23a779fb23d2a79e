// Stand-in for a library's dispatched form of the refresh job (jobs.RefreshTask).
package listeners;

import app.tcc.ads.AdConfigHolder;

import java.util.HashSet;

import jobs.RefreshTask;

import org.json.JSONObject;

public final class RefreshListener extends RefreshTask {
    public RefreshListener(AdConfigHolder holder, HashSet keys, JSONObject update, long time, int mode) {
        super(holder, keys, update, time, mode);
    }
}
