/*
 * Fetches an image over HTTP and decodes it into a Bitmap, blocking the calling thread. with
 * returns a fresh loader without keeping the context, load stores the URL, and get does the
 * download, so load must come before get.
 */
package app.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes an image: ImageLoader.with(context).load(url).get(), blocking.
 */
public final class ImageLoader {
    private String url;

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public Bitmap get() throws IOException {
        // try-with-resources closes the stream on both the return and the throw below.
        try (InputStream in = HttpUtil.openStream(new URL(url))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null instead of throwing when the bytes are not a readable
            // image, so that case becomes an IOException too.
            if (bitmap == null) {
                throw new IOException("Not an image: " + url);
            }
            return bitmap;
        }
    }
}
