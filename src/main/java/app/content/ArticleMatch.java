package app.content;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.listitems.ListItem;

/**
 * A match the article links to, shown as its address.
 */
public class ArticleMatch extends ListItem {
    public String url;

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(url);
        return view;
    }
}
