package app.content;

/**
 * A link of an article: its text, kind ("twitter", "instagram-video", ...) and address.
 */
public class ArticleLink {
    public String text;
    public String type;
    public String url;
}
