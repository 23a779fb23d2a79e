package app.articles;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.w_2;

import app.ads.AdSlot;
import app.base.ContentHost;
import app.base.LoadingView;
import app.content.ArticleData;
import app.content.TextItem;
import app.listitems.ListItem;
import app.media.MediaItem;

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
    /** The last load started. */
    public ContentLoadTask task;

    public ArticleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = new LoadingView(getActivity());
        return loadingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        task = new ContentLoadTask(this, (w_2) getActivity(), true);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[0]);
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
