package app.lineups;

import app.listitems.ListItem;

import model.LineupRow;
import model.Player;

import java.util.ArrayList;
import java.util.List;

public final class ListBuilder {
    private ListBuilder() {
    }

    /**
     * Pairs the two line-ups row by row into rows (a new list when null); the shorter side is
     * padded with null.
     */
    public static ArrayList<ListItem> build(List<Player> home, List<Player> away, ArrayList<ListItem> rows) {
        if (rows == null) {
            rows = new ArrayList<>();
        }
        for (int i = 0, n = Math.max(home.size(), away.size()); i < n; i++) {
            rows.add(new LineupRow(i < home.size() ? home.get(i) : null, i < away.size() ? away.get(i) : null));
        }
        return rows;
    }
}
