/*
 * Holds a team's display name, as MatchLoader fills it.
 */
package app.matches;

public class TeamInfo {
    public String name;
}
