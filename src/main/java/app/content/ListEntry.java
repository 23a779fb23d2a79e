/*
 * A list row for an article entry, built either from an address or from label, detail and caption
 * texts. type and index are only stored for callers and are not used when drawing.
 */
package app.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.listitems.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An embedded entry of an article (social post, media, embed, video). index is the position in
 * the fragment's media items the entry refers to.
 */
public class ListEntry extends ListItem {
    public final int type;
    public final int index;
    public String url;
    public String label;
    public String detail;
    public String caption;

    public ListEntry(String url, int type, int index) {
        this.url = url;
        this.type = type;
        this.index = index;
    }

    /**
     * This form leaves url null, so only the three texts can show.
     */
    public ListEntry(int type, int index, String label, String detail, String caption) {
        this.type = type;
        this.index = index;
        this.label = label;
        this.detail = detail;
        this.caption = caption;
    }

    @Override
    public View createView(Context context) {
        List<String> lines = new ArrayList<>();
        // The order is fixed as url, label, detail, caption, and null or empty values are skipped;
        // a null url with label "Goal" and caption "Replay" gives "Goal", a line break, then
        // "Replay".
        for (String line : new String[] {url, label, detail, caption}) {
            if (line != null && !line.isEmpty()) {
                lines.add(line);
            }
        }
        TextView view = new TextView(context);
        view.setText(TextUtils.join("\n", lines));
        return view;
    }
}
