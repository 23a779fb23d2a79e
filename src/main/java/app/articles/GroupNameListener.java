/*
 * Copies a finished element's text onto a Group, which ElementEndHandler later copies and clears.
 * Every kind other than 0, not only 1, writes the description.
 */
package app.articles;

import android.sax.EndTextElementListener;

import catalog.Group;

/**
 * Sets a group's text: kind 0 the name, 1 the description.
 */
public final class GroupNameListener implements EndTextElementListener {
    private final Group group;
    private final int kind;

    public GroupNameListener(Group group, int kind) {
        this.group = group;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        if (kind == 0) {
            group.name = body;
        } else {
            group.description = body;
        }
    }
}
