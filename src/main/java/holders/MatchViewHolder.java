/*
 * Looks up the views of a match row once, when the holder is built: both team names and logos, the
 * result text and the notes text, so binding code need not repeat findViewById.
 * LiveMatchViewHolder and MatchRowHolder build on it.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcc.android.tuttob.R;

/**
 * The views of a match row (R.layout.matches_row_normal).
 */
public class MatchViewHolder {
    public final View itemView;
    public final TextView homeName;
    public final TextView awayName;
    public final ImageView homeLogo;
    public final ImageView awayLogo;
    public final TextView resultView;
    public final TextView notesView;

    public MatchViewHolder(View itemView) {
        this.itemView = itemView;
        homeName = itemView.findViewById(R.id.home_name);
        awayName = itemView.findViewById(R.id.away_name);
        homeLogo = itemView.findViewById(R.id.home_logo);
        awayLogo = itemView.findViewById(R.id.away_logo);
        resultView = itemView.findViewById(R.id.result);
        notesView = itemView.findViewById(R.id.notes);
    }
}
