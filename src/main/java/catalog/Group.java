package catalog;

import java.util.ArrayList;

/**
 * A group of the section list, with its own sections.
 */
public class Group {
    public String name;
    public String description;
    public ArrayList<Section> sections = new ArrayList<>();
}
