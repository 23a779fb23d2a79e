package app.listitems;

import android.content.Context;
import android.view.View;

/**
 * One row of a list; each row draws itself.
 */
public abstract class ListItem {
    public abstract View createView(Context context);
}
