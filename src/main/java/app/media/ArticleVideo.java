package app.media;

/**
 * A video of an article; kind 2 and the other kinds are shown as different entry types.
 */
public class ArticleVideo {
    public int kind;
    public String title;
    public String subtitle;
    public String caption;
}
