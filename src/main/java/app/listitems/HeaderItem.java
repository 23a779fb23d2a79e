/*
 * Shows a section header as one bold TextView row holding the header text; each createView call
 * builds a new view.
 */
package app.listitems;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * A section header row.
 */
public class HeaderItem extends ListItem {
    public final String text;

    public HeaderItem(String text) {
        this.text = text;
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTypeface(null, Typeface.BOLD);
        return view;
    }
}
