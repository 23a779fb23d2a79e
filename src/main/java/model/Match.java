package model;

import events.MatchEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A match of a live list. status "0" is not started, "1" in play, any other value ended.
 * Goal counts are text and may be blank before kick-off.
 */
public class Match {
    public Team home;
    public Team away;
    public String status;
    public String notes;
    public String description;
    /** The extra note shown in brackets, such as the extra time played. */
    public String extra;
    public String homeGoals;
    public String awayGoals;
    /** Kick-off time in milliseconds since the epoch. */
    public long kickOff;
    public List<MatchEvent> events = new ArrayList<>();

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public String getHomeGoals() {
        return homeGoals == null ? "" : homeGoals;
    }

    public String getAwayGoals() {
        return awayGoals == null ? "" : awayGoals;
    }

    /** The home goals as shown in the score; a blank count shows as 0. */
    public String getHomeScore() {
        return score(getHomeGoals());
    }

    public String getAwayScore() {
        return score(getAwayGoals());
    }

    /** The kick-off time in the given SimpleDateFormat pattern, in the device's time zone. */
    public String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(kickOff));
    }

    private static String score(String goals) {
        return goals.trim().equals("") ? "0" : goals.trim();
    }
}
