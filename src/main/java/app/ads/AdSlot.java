package app.ads;

import adconfig.AdConfig;
import adconfig.AdZone;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.listitems.ListItem;

import java.util.HashMap;

/**
 * An ad row of the article. Its zone is the configuration's zone whose code is the size name the
 * article asks for ("320x50_inline", "300x250_inline"). The ad network is not part of the app, so
 * the row is drawn as a plain placeholder; target, url and parameters would go to that network.
 */
public class AdSlot extends ListItem {
    public final AdZone zone;
    /** True when the zone exists and has a network to show. */
    public final boolean enabled;
    /** Set when the ad is to be loaded again each time the row is shown. */
    public boolean refresh;

    public AdSlot(AdConfig adConfig, String size, String target, String url, HashMap<String, String> adParams) {
        zone = adConfig.zones.get(size);
        enabled = zone != null && !zone.networks.isEmpty();
    }

    /**
     * The zone's position (a row index; none is the top). count, the rows listed so far, is not
     * needed: the article places a position past its rows at the end.
     */
    public int getPosition(int count) {
        return zone.position != null ? Integer.parseInt(zone.position.trim()) : 0;
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad " + zone.code);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
