/*
 * Shows a title as a list row: a TextView set to size 22 and bold type, built anew on each
 * createView call.
 */
package app.content;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.listitems.ListItem;

public class TitleItem extends ListItem {
    public final String title;

    public TitleItem(String title) {
        this.title = title;
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(title);
        // A one-argument setTextSize reads the value in scaled pixels, so the size follows the
        // user's font scale.
        view.setTextSize(22);
        view.setTypeface(null, Typeface.BOLD);
        return view;
    }
}
