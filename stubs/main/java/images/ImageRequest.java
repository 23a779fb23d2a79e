// Stand-in for an image-loading library's request: placeholder, resize, transformation, then
// the image from app.images.ImageLoader loaded off the main thread into an ImageView.
package images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import app.images.ImageLoader;

import java.io.IOException;

public class ImageRequest {
    /** Placeholder drawable resource, 0 for none. */
    public int placeholderId;
    private final Context context;
    private final String url;
    private int widthRes;
    private int heightRes;
    private CircleCrop transformation;

    ImageRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Resizes the image to the given dimension resources. */
    public ImageRequest resizeDimen(int widthRes, int heightRes) {
        this.widthRes = widthRes;
        this.heightRes = heightRes;
        return this;
    }

    public ImageRequest transform(CircleCrop transformation) {
        this.transformation = transformation;
        return this;
    }

    /** Shows the placeholder, then the loaded image; on a failed load the placeholder stays. */
    public void into(ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = ImageLoader.with(context).load(url).get();
                if (widthRes != 0) {
                    Resources resources = context.getResources();
                    bitmap = Bitmap.createScaledBitmap(bitmap, resources.getDimensionPixelSize(widthRes),
                            resources.getDimensionPixelSize(heightRes), true);
                }
                if (transformation != null) {
                    bitmap = transformation.transform(bitmap);
                }
                Bitmap image = bitmap;
                main.post(() -> view.setImageBitmap(image));
            } catch (IOException e) {
                Log.w("ImageRequest", "Image not loaded: " + url, e);
            }
        });
    }
}
