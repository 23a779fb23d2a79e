package app.articles;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdSlot;
import app.base.ContentHost;
import app.base.LoadingView;
import app.content.ArticleData;
import app.content.TextItem;
import app.listitems.ListItem;
import app.media.MediaItem;

import com.tcc.android.tuttob.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one article. Arguments: "id" (article id), "canale" (channel, may be empty), "related"
 * (show related news, default true), "idcount" (optional).
 */
public class ArticleFragment extends Fragment implements ContentHost {
    public Bundle args;
    public LoadingView loadingView;
    /** Media items of the entries, in the order their indexes point at. */
    public final List<MediaItem> mediaItems = new ArrayList<>();
    public ArticleData article;
    public boolean refreshRequested;
    /** The row with the article's web address, set by shouldAddFooter. */
    public ListItem footerItem;
    public String adTarget = "read";
    public AdSlot bannerAdSlot;
    public AdSlot rectAdSlot;
    public int bannerPosition = -1;
    public int rectPosition = -1;
    public boolean debugAds;
    public boolean isPreview;
    public boolean loading;

    public ArticleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = new LoadingView(getActivity());
        return loadingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        new ContentLoadTask(this, getActivity(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[0]);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.article, menu);
    }

    /** Reload loads the article again silently, keeping the rows on screen until it is done. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_reload) {
            refreshRequested = true;
            new ContentLoadTask(this, getActivity(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[0]);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getArticleId() {
        return args.getString("id");
    }

    /** The "idcount" argument, or null when absent. */
    public String getIdCount() {
        return args.getString("idcount");
    }

    /**
     * True when there is a web address to show; the footer row then shows it.
     */
    public static boolean shouldAddFooter(ArticleFragment host, String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        host.footerItem = new TextItem(url);
        return true;
    }
}
