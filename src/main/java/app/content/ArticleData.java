package app.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;

import app.images.ImageLoader;
import app.listitems.ListItem;
import app.matches.MatchItem;
import app.media.ArticleEmbed;
import app.media.ArticleVideo;
import app.media.MediaItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * One article as the content server sends it.
 */
public class ArticleData {
    /** Flag bit: the article is shown without its photo. */
    public static final int FLAG_NO_PHOTO = 1;
    /** Flag bit: the article shows its thumbnail instead of its main photo. */
    public static final int FLAG_THUMB_PHOTO = 2;

    public String title;
    public String category;
    public String url;
    public Date date;
    public String author;
    public String source;
    public String flags;
    /** Index of the paragraph the footer goes before; -1 for none. */
    public int adPosition = -1;
    public String mainImageUrl;
    public String thumbUrl;
    public Bitmap image;
    /** Paragraphs as HTML text. */
    public final List<String> paragraphs = new ArrayList<>();
    public final List<ListItem> related = new ArrayList<>();
    public final List<ArticleLink> links = new ArrayList<>();
    public final List<MediaItem> media = new ArrayList<>();
    public final List<ArticleEmbed> embeds = new ArrayList<>();
    public final List<ArticleVideo> videos = new ArrayList<>();
    public final Vector<ArticleMatch> matches = new Vector<>();
    public final Vector<MatchItem> matchItems = new Vector<>();
    private List<CharSequence> styled;

    /** The paragraphs as styled text, converted once. */
    public List<CharSequence> getParagraphs() {
        if (styled == null) {
            styled = new ArrayList<>();
            for (String paragraph : paragraphs) {
                styled.add(Html.fromHtml(paragraph, Html.FROM_HTML_MODE_LEGACY));
            }
        }
        return styled;
    }

    /**
     * Applies the photo flags: bit 1 drops the photo, bit 2 replaces it with the thumbnail (kept
     * when the thumbnail fails to load).
     */
    public void processFlags(Context context) {
        int bits = Integer.parseInt(flags);
        if ((bits & FLAG_NO_PHOTO) != 0) {
            image = null;
        } else if ((bits & FLAG_THUMB_PHOTO) != 0 && thumbUrl != null) {
            try {
                image = ImageLoader.with(context).load(thumbUrl).get();
            } catch (IOException e) {
                // keeps the photo already loaded
            }
        }
    }
}
