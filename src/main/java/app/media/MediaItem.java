package app.media;

/**
 * A media item (social post, picture or gallery) an entry points at.
 */
public class MediaItem {
    public String url;
}
