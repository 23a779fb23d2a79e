package catalog;

/**
 * One section of the section list.
 */
public class Section {
    public String url;
    public String thumb;
    public String name;
    public String idsection;
    public String idteam;
    public String tornei;
    public String channel;
}
