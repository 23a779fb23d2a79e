package holders;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * A match row of the live list, which marks the matches of the user's favourite team.
 */
public class LiveMatchViewHolder extends MatchViewHolder {
    /** Default-preferences key of the favourite team's id. */
    public static final String FAVORITE_TEAM = "tccPreferenceFavoriteTeam";

    public LiveMatchViewHolder(View itemView) {
        super(itemView);
    }

    /** Whether either team id is the favourite team's. */
    public boolean isFavorite(String homeId, String awayId) {
        String team = PreferenceManager.getDefaultSharedPreferences(itemView.getContext())
                .getString(FAVORITE_TEAM, null);
        return team != null && (team.equals(homeId) || team.equals(awayId));
    }
}
