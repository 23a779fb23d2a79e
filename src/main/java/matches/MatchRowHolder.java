/*
 * Extends the match row holder with the detail views: the description plus the minute, extra time,
 * title and the two line blocks of one match event, all found in the same row view.
 */
package matches;

import android.view.View;
import android.widget.TextView;

import com.tcc.android.tuttob.R;

import holders.MatchViewHolder;

/**
 * A match detail row: the match row plus the description and the first event's fields.
 */
public class MatchRowHolder extends MatchViewHolder {
    public final TextView descriptionView;
    public final TextView minuteView;
    public final TextView extraTimeView;
    public final TextView titleView;
    public final TextView firstLinesView;
    public final TextView secondLinesView;

    public MatchRowHolder(View itemView) {
        // super runs first, storing itemView and finding the base match views.
        super(itemView);
        descriptionView = itemView.findViewById(R.id.description);
        minuteView = itemView.findViewById(R.id.minute);
        extraTimeView = itemView.findViewById(R.id.extra_time);
        titleView = itemView.findViewById(R.id.title);
        firstLinesView = itemView.findViewById(R.id.first_lines);
        secondLinesView = itemView.findViewById(R.id.second_lines);
    }
}
