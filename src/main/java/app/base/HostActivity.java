package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toolbar;

import com.tcc.android.tuttob.R;

import java.util.HashMap;

/**
 * Base of the app's screens: a toolbar from the layout as the action bar.
 */
public class HostActivity extends Activity {
    /** Targeting parameters handed to the ad slots. */
    public final HashMap<String, String> adParams = new HashMap<>();

    public void setupLayout(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setActionBar(toolbar);
        }
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }
}
