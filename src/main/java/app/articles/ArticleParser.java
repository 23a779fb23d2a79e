/*
 * Downloads an article document from the given address and turns it into ArticleData objects in
 * one streaming pass. parse opens the stream through HttpUtil and walks the start tags with an
 * XmlPullParser. Each "article" tag starts a new ArticleData, and the tags that follow fill that
 * object until the next "article" begins. Text elements are read with nextText. The link, media,
 * embed, video and match elements take their values from attributes through attr, which returns a
 * fallback when an attribute is absent.
 */
package app.articles;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import app.content.ArticleData;
import app.content.ArticleLink;
import app.content.ArticleMatch;
import app.content.TextItem;
import app.media.ArticleEmbed;
import app.media.ArticleVideo;
import app.media.MediaItem;
import app.util.HttpUtil;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the content server's article document: a "tcc" root with one "article" element per
 * article.
 */
public final class ArticleParser {
    private final String url;

    public ArticleParser(String url) {
        this.url = url;
    }

    public ArrayList<ArticleData> parse() throws Exception {
        ArrayList<ArticleData> articles = new ArrayList<>();
        // A new formatter is made on each call, so no formatter is shared between calls; the US
        // locale keeps the numeric pattern independent of the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // The stream is closed even when parsing throws; any exception leaves parse, so the caller
        // gets no partial list.
        try (InputStream in = HttpUtil.openStream(new URL(url))) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            ArticleData a = null;
            // Only start tags matter; end tags and text between elements are skipped by the check
            // below.
            for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = p.getName();
                if (tag.equals("article")) {
                    a = new ArticleData();
                    articles.add(a);
                    continue;
                }
                // Tags met before the first "article", such as the root, are ignored.
                if (a == null) {
                    continue;
                }
                // Unknown tags match no case and are ignored, but their child elements are still
                // visited by the loop.
                switch (tag) {
                    case "title":
                        a.title = p.nextText();
                        break;
                    case "category":
                        a.category = p.nextText();
                        break;
                    case "url":
                        a.url = p.nextText();
                        break;
                    case "date":
                        // Text that does not match the pattern makes parse throw a ParseException,
                        // which ends the whole parse.
                        a.date = dateFormat.parse(p.nextText());
                        break;
                    case "author":
                        a.author = p.nextText();
                        break;
                    case "source":
                        a.source = p.nextText();
                        break;
                    case "flags":
                        a.flags = p.nextText();
                        break;
                    case "adPosition":
                        // The text is trimmed first, so " 3 " gives 3; text that is not a number
                        // throws NumberFormatException.
                        a.adPosition = Integer.parseInt(p.nextText().trim());
                        break;
                    case "p":
                        a.paragraphs.add(p.nextText());
                        break;
                    case "image":
                        a.mainImageUrl = p.nextText();
                        break;
                    case "thumb":
                        a.thumbUrl = p.nextText();
                        break;
                    case "link":
                        ArticleLink link = new ArticleLink();
                        // The attributes must be read before nextText, which moves the parser off
                        // the start tag.
                        link.type = attr(p, "type", "");
                        link.url = attr(p, "url", "");
                        link.text = p.nextText();
                        a.links.add(link);
                        break;
                    case "media":
                        // Attribute-only elements skip nextText, so the loop goes on to visit any
                        // child elements they have.
                        MediaItem media = new MediaItem();
                        media.url = attr(p, "url", null);
                        a.media.add(media);
                        break;
                    case "embed":
                        ArticleEmbed embed = new ArticleEmbed();
                        // An absent type becomes "0", so parseInt yields 0 rather than failing.
                        embed.type = Integer.parseInt(attr(p, "type", "0"));
                        embed.label = attr(p, "label", null);
                        embed.detail = attr(p, "detail", null);
                        embed.caption = attr(p, "caption", null);
                        a.embeds.add(embed);
                        break;
                    case "video":
                        ArticleVideo video = new ArticleVideo();
                        video.kind = Integer.parseInt(attr(p, "kind", "0"));
                        video.title = attr(p, "title", null);
                        video.subtitle = attr(p, "subtitle", null);
                        video.caption = attr(p, "caption", null);
                        a.videos.add(video);
                        break;
                    case "match":
                        ArticleMatch match = new ArticleMatch();
                        match.url = attr(p, "url", "");
                        a.matches.add(match);
                        break;
                    case "related":
                        a.related.add(new TextItem(p.nextText()));
                        break;
                }
            }
        }
        return articles;
    }

    /**
     * A null namespace matches attributes written without a namespace prefix.
     */
    private static String attr(XmlPullParser p, String name, String absent) {
        String value = p.getAttributeValue(null, name);
        return value != null ? value : absent;
    }
}
