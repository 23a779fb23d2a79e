package app.content;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.listitems.ListItem;

public class TextItem extends ListItem {
    public final String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
