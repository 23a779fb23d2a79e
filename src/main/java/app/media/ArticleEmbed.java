package app.media;

/**
 * Embedded content of an article; type picks the entry type it is shown as.
 */
public class ArticleEmbed {
    public int type;
    public String label;
    public String detail;
    public String caption;
}
