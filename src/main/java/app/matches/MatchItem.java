package app.matches;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.listitems.ListItem;

import model.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * A match with its teams and line-ups. A line-up flag is true when that line-up is the official
 * one, false when it is probable.
 */
public class MatchItem extends ListItem {
    public String id;
    public TeamInfo home;
    public TeamInfo away;
    public boolean homeLineUp;
    public boolean awayLineUp;
    public String homeModule;
    public String awayModule;
    public final List<Player> homePlayers = new ArrayList<>();
    public final List<Player> awayPlayers = new ArrayList<>();

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(home.name + " - " + away.name);
        return view;
    }
}
