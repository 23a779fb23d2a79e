// Stand-in for an image-loading library's entry point: hands each URL to a request (ImageRequest).
package images;

import android.content.Context;

public class RemoteImages {
    private final Context context;

    private RemoteImages(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RemoteImages with(Context context) {
        return new RemoteImages(context);
    }

    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }
}
