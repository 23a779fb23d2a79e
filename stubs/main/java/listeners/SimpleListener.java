// Stand-in for a library's dispatched form of the reset job (jobs.SimpleTask).
package listeners;

import app.tcc.ads.AdConfigHolder;

import jobs.SimpleTask;

public final class SimpleListener extends SimpleTask {
    public SimpleListener(AdConfigHolder holder) {
        super(holder);
    }
}
