/*
 * Starts the app by placing either an ArticleFragment or a SectionFragment in the content frame.
 */
package app.base;

import android.app.Fragment;
import android.os.Bundle;

import app.articles.ArticleFragment;
import app.articles.SectionFragment;

import com.tcc.android.tuttob.R;

/**
 * The launcher: the section list, or the article when the intent names one by "id".
 */
public class MainActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        setupLayout(savedInstanceState);
        // Runs only on a fresh start; after recreation the fragment manager restores the shown
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            Fragment fragment;
            if (args.containsKey("id")) {
                // Ensures "canale" is present, set to an empty string when the intent gave none.
                args.putString("canale", args.getString("canale", ""));
                fragment = new ArticleFragment();
                fragment.setArguments(args);
            } else {
                fragment = new SectionFragment();
            }
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }
}
