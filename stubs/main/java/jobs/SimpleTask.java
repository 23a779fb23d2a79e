// Stand-in for a library's reset job: gives the holder empty JSON content.
package jobs;

import app.tcc.ads.AdConfigHolder;

import org.json.JSONObject;

public class SimpleTask implements Runnable {
    private final AdConfigHolder holder;

    public SimpleTask(AdConfigHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.setJsonObject(new JSONObject());
    }
}
