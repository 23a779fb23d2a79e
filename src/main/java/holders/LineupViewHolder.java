/*
 * Looks up, once per inflated line-up row, the views of a two-sided row: the photo, name, shirt
 * number and event-icon group of the left player and of the right player. LineupRow binds it
 * through AppLaunchUtils.bindLineupRow.
 */
package holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcc.android.tuttob.R;

/**
 * The views of a line-up row (R.layout.lineup_row); the icon groups are LinearLayouts.
 */
public class LineupViewHolder {
    public final View itemView;
    public final ImageView leftPhoto;
    public final ImageView rightPhoto;
    public final TextView leftName;
    public final TextView rightName;
    public final TextView leftNumber;
    public final TextView rightNumber;
    public final ViewGroup leftIcons;
    public final ViewGroup rightIcons;

    /**
     * Each id must exist in the row's layout; otherwise findViewById returns null and that field
     * stays null.
     */
    public LineupViewHolder(View itemView) {
        this.itemView = itemView;
        leftPhoto = itemView.findViewById(R.id.left_photo);
        rightPhoto = itemView.findViewById(R.id.right_photo);
        leftName = itemView.findViewById(R.id.left_name);
        rightName = itemView.findViewById(R.id.right_name);
        leftNumber = itemView.findViewById(R.id.left_number);
        rightNumber = itemView.findViewById(R.id.right_number);
        leftIcons = itemView.findViewById(R.id.left_icons);
        rightIcons = itemView.findViewById(R.id.right_icons);
    }
}
