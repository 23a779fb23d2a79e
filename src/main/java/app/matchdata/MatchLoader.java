/*
 * Downloads one match reply from the content server and parses it with an XML pull parser into
 * MatchItem rows. A single pass looks only at start tags: each match tag opens a new MatchItem,
 * each home or away tag fills one side of the current match and sets which side later player tags
 * join, and each player tag becomes a Player added to that side. The returned list keeps every
 * match when multilive is set, else only the match whose id equals the requested one; the others
 * are still parsed but never added.
 */
package app.matchdata;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import app.articles.ContentLoadTask;
import app.listitems.ListItem;
import app.matches.MatchItem;
import app.matches.TeamInfo;
import app.util.HttpUtil;

import model.Player;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads a match from the content server ("action=match"). The reply may hold several matches
 * played at the same time: multilive keeps them all, otherwise only the requested one is kept.
 */
public final class MatchLoader {
    private final String urlCode;
    private final String id;
    private final boolean multilive;

    public MatchLoader(ContentLoadTask task, String urlCode, String id, boolean multilive) {
        this.urlCode = urlCode;
        this.id = id;
        this.multilive = multilive;
    }

    public ArrayList<ListItem> load() throws Exception {
        ArrayList<ListItem> items = new ArrayList<>();
        URL url = new URL("https://" + urlCode + ".articles.v1.contentapi.example/?action=match&id=" + id);
        try (InputStream in = HttpUtil.openStream(url)) {
            XmlPullParser p = Xml.newPullParser();
            // The reply is decoded as UTF-8 whatever the document itself declares.
            p.setInput(in, "UTF-8");
            MatchItem match = null;
            // Which side the next player tags join; it is set on every home or away tag, so
            // players must follow their team's tag.
            boolean home = true;
            // End tags and text are skipped, so nesting is known only through the order of start
            // tags.
            for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (p.getName()) {
                    case "match":
                        match = new MatchItem();
                        match.id = p.getAttributeValue(null, "id");
                        // With id "5" and a reply holding matches 5 and 60, only match 5 is
                        // returned unless multilive is set; id must be non-null here, since equals
                        // is called on it.
                        if (multilive || id.equals(match.id)) {
                            items.add(match);
                        }
                        break;
                    case "home":
                    case "away":
                        home = p.getName().equals("home");
                        TeamInfo team = new TeamInfo();
                        team.name = p.getAttributeValue(null, "name");
                        // Only the attribute value "1" marks an official line-up; "0" or a missing
                        // attribute means probable.
                        boolean official = "1".equals(p.getAttributeValue(null, "lineup"));
                        String module = p.getAttributeValue(null, "module");
                        // home, away and player tags must come after a match tag, since match is
                        // still null before the first one.
                        if (home) {
                            match.home = team;
                            match.homeLineUp = official;
                            match.homeModule = module;
                        } else {
                            match.away = team;
                            match.awayLineUp = official;
                            match.awayModule = module;
                        }
                        break;
                    case "player":
                        Player player = new Player();
                        player.name = p.getAttributeValue(null, "name");
                        player.photoUrl = p.getAttributeValue(null, "photo");
                        player.number = p.getAttributeValue(null, "number");
                        player.numberColor = p.getAttributeValue(null, "color");
                        player.events = new ArrayList<>();
                        String events = p.getAttributeValue(null, "events");
                        if (events != null && !events.isEmpty()) {
                            // events "1,4" gives [1, 4]; spaces around a code are trimmed, but a
                            // non-numeric code throws NumberFormatException and fails the whole
                            // load.
                            for (String code : events.split(",")) {
                                player.events.add(Integer.valueOf(code.trim()));
                            }
                        }
                        (home ? match.homePlayers : match.awayPlayers).add(player);
                        break;
                }
            }
        }
        return items;
    }
}
