// Stand-in for androidx's R8-renamed resources compat helper: a drawable by resource id.
package c0;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class i_2 {
    public static Drawable a(Resources resources, int id, Resources.Theme theme) {
        return resources.getDrawable(id, theme);
    }
}
