/*
 * Shows the two teams of a match as one bold row "home - away"; home and away must both be set
 * before createView, which reads their names.
 */
package app.matches;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.listitems.ListItem;

/**
 * The row naming the two teams of a match.
 */
public class MatchPairItem extends ListItem {
    public TeamInfo home;
    public TeamInfo away;

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(home.name + " - " + away.name);
        view.setTypeface(null, Typeface.BOLD);
        return view;
    }
}
