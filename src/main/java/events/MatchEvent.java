package events;

import java.util.List;

/**
 * One event of a match as the detail row shows it; the lines are HTML.
 */
public class MatchEvent {
    public String minute;
    public String extraTime;
    public String title;
    public List<String> firstLines;
    public List<String> secondLines;
}
