/*
 * Writes a finished element's text into the matching field of the shared Section, which
 * ElementEndHandler copies and clears when the section ends. Any kind above 5, not only 6, lands
 * in channel, because the default branch catches it.
 */
package app.articles;

import android.sax.EndTextElementListener;

import catalog.Section;

/**
 * Sets a section's text: kind 0 url, 1 thumb, 2 name, 3 idsection, 4 idteam, 5 tornei, 6 channel.
 */
public final class SectionTextListener implements EndTextElementListener {
    private final Section section;
    private final int kind;

    public SectionTextListener(Section section, int kind) {
        this.section = section;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        switch (kind) {
            case 0: section.url = body; break;
            case 1: section.thumb = body; break;
            case 2: section.name = body; break;
            case 3: section.idsection = body; break;
            case 4: section.idteam = body; break;
            case 5: section.tornei = body; break;
            default: section.channel = body; break;
        }
    }
}
