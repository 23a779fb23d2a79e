/*
 * A list row that shows one bitmap in an ImageView.
 */
package app.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.listitems.ListItem;

/**
 * The article's photo; hidden when there is none.
 */
public class ImageItem extends ListItem {
    public final Bitmap image;

    public ImageItem(Bitmap image) {
        this.image = image;
    }

    @Override
    public View createView(Context context) {
        ImageView view = new ImageView(context);
        // Lets the view's size follow the bitmap's proportions instead of a fixed box.
        view.setAdjustViewBounds(true);
        view.setImageBitmap(image);
        // With a null bitmap, GONE takes the row out of the layout, so it uses no space.
        view.setVisibility(image != null ? View.VISIBLE : View.GONE);
        return view;
    }
}
