/*
 * Shows the section catalog as group names, with each group's section names indented below it.
 * When the view is created, it reads the cached sections file through AdConfigHolder's group
 * parser and shows that list at once. It then starts a ContentLoadTask that shows the loading
 * state only when no cache could be read. setLoading drives the LoadingView's progress line, and
 * showList replaces all rows with a new list.
 */
package app.articles;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.ContentHost;
import app.base.LoadingView;
import app.listitems.ListItem;
import app.tcc.ads.AdConfigHolder;
import app.util.HttpUtil;

import catalog.Group;
import catalog.Section;

import com.tcc.android.tuttob.R;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The section list: every group's name and, under it, its sections' names. A cached list shows at
 * once and is refreshed silently; without one the download shows its loading state and errors.
 */
public class SectionFragment extends Fragment implements ContentHost {
    public LoadingView loadingView;
    /** The cached section list; the download goes to this path plus ".tmp". */
    public String cacheName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = new LoadingView(getActivity());
        return loadingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cacheName = HttpUtil.cacheDirectory(getActivity()) + "/sections.xml";
        // This stays null when the file is missing or cannot be parsed; that null is what makes
        // the load task below show its loading state.
        List cached = null;
        try (FileInputStream in = new FileInputStream(cacheName)) {
            cached = new AdConfigHolder(this, in, 11).parseGroups();
            showList(cached);
        } catch (Exception e) {
            // no usable cache
        }
        // The third argument is true only without a cache, so a first run shows the spinner and a
        // cached run refreshes behind the list already shown.
        new ContentLoadTask(this, getActivity(), cached == null)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[0]);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            loadingView.showLoading(getString(R.string.i18n_loading));
        } else {
            loadingView.hideLoading();
        }
    }

    public void showList(List groups) {
        List<ListItem> rows = new ArrayList<>();
        for (Object group : groups) {
            rows.add(new Row(((Group) group).name, true));
            for (Section section : ((Group) group).sections) {
                rows.add(new Row(section.name, false));
            }
        }
        // Resetting first means a refresh replaces the rows instead of appending a second copy.
        loadingView.reset();
        loadingView.addItems(rows);
    }

    /** A group name (bold) or an indented section name. */
    private static final class Row extends ListItem {
        private final String text;
        private final boolean group;

        Row(String text, boolean group) {
            this.text = text;
            this.group = group;
        }

        @Override
        public View createView(Context context) {
            TextView view = new TextView(context);
            // The density is cut to a whole number before scaling; at a density of 2.75, dp is 2,
            // so a section row is indented 64 pixels.
            int dp = (int) context.getResources().getDisplayMetrics().density;
            view.setText(text);
            view.setTextSize(group ? 20 : 16);
            view.setTextColor(group ? Color.BLACK : Color.DKGRAY);
            view.setTypeface(group ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Group rows start 16 dp from the left and section rows 32 dp, which gives the
            // indentation.
            view.setPadding((group ? 16 : 32) * dp, 8 * dp, 16 * dp, 8 * dp);
            return view;
        }
    }
}
