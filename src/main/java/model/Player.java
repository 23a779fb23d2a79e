package model;

import java.util.List;

/**
 * A player of a line-up. numberColor "1" to "4" picks the shirt number's background; events are
 * the event codes (1, 2, 4, 8, 16, 128 have icons).
 */
public class Player {
    public String name;
    public String photoUrl;
    public String number;
    public String numberColor;
    public List<Integer> events;
}
