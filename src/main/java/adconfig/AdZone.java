package adconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad zone: its code, frequency cap, size, position, backup network and its networks in order.
 */
public class AdZone {
    public final String code;
    public final int cap;
    public final String size;
    public final String position;
    public final AdUnit backup;
    public final List<AdUnit> networks = new ArrayList<>();

    public AdZone(String code, int cap, String size, String position, AdUnit backup) {
        this.code = code;
        this.cap = cap;
        this.size = size;
        this.position = position;
        this.backup = backup;
    }
}
