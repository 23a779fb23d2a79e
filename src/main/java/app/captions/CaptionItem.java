/*
 * A list row that shows two texts joined as left, dash, right in a single TextView, for example
 * "4-4-2 - 3-5-2".
 */
package app.captions;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.listitems.ListItem;

/**
 * The two teams' modules above their line-ups.
 */
public class CaptionItem extends ListItem {
    public final String left;
    public final String right;

    public CaptionItem(String left, String right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        // A null side prints as "null" through the string concatenation.
        view.setText(left + " - " + right);
        return view;
    }
}
