package model;

/**
 * A team of a match: name, logo URL, shirt image URL and id.
 */
public class Team {
    public String id;
    public String name;
    public String logo;
    public String shirt;
}
