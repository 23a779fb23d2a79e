package app.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;

import com.tcc.android.tuttob.R;

/**
 * A load run like a framework AsyncTask: onPreExecute, doInBackground(String[]) off the main
 * thread, then onPostExecute on it.
 */
public abstract class BaseLoadTask extends AsyncTask<Object, Void, Object> {
    public boolean started;
    public final String urlCode;
    private final Activity activity;

    public BaseLoadTask(Activity activity) {
        this.activity = activity;
        this.urlCode = activity.getResources().getString(R.string.url_code);
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * The fragment the activity shows in its content frame, or null.
     */
    public final Object getHost() {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * True while the activity runs and the host fragment, if any, is still added to it.
     */
    public final boolean isAttached() {
        Object host = getHost();
        return !activity.isFinishing() && !activity.isDestroyed()
                && host instanceof Fragment && ((Fragment) host).isAdded();
    }

    @Override
    public void onPostExecute(Object result) {
        started = false;
    }
}
