package model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.launch.AppLaunchUtils;
import app.listitems.ListItem;

import com.tcc.android.tuttob.R;

import holders.LineupViewHolder;

/**
 * One row of the line-ups: a home player and an away player side by side, either may be null.
 */
public class LineupRow extends ListItem {
    public Player left;
    public Player right;

    public LineupRow(Player left, Player right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lineup_row, null, false);
        AppLaunchUtils.bindLineupRow(new LineupViewHolder(view), this);
        return view;
    }
}
