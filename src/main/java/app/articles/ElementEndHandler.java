package app.articles;

import android.sax.EndElementListener;

import app.tcc.ads.AdConfigHolder;

import catalog.Group;
import catalog.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends a parsed element. The parser shares one Group and one Section instance, so each end adds a
 * copy and clears the shared one, and no value leaks into the next entry. Kind 4 adds the group to
 * the groups list, kind 5 adds the section to the shared group.
 */
public final class ElementEndHandler implements EndElementListener {
    private final Object list;
    private final Object item;
    private final int kind;

    /** The holder is the parser that registers this handler; nothing more is needed from it. */
    public ElementEndHandler(AdConfigHolder holder, Object list, Object item, int kind) {
        this.list = list;
        this.item = item;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void end() {
        if (kind == 4) {
            Group shared = (Group) item;
            Group group = new Group();
            group.name = shared.name;
            group.description = shared.description;
            group.sections = shared.sections;
            ((List<Group>) list).add(group);
            shared.name = null;
            shared.description = null;
            shared.sections = new ArrayList<>();
        } else {
            Section shared = (Section) item;
            Section section = new Section();
            section.url = shared.url;
            section.thumb = shared.thumb;
            section.name = shared.name;
            section.idsection = shared.idsection;
            section.idteam = shared.idteam;
            section.tornei = shared.tornei;
            section.channel = shared.channel;
            ((Group) list).sections.add(section);
            shared.url = shared.thumb = shared.name = shared.idsection = null;
            shared.idteam = shared.tornei = shared.channel = null;
        }
    }
}
