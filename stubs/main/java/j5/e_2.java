// Stand-in for the Play services availability check: the services are always available here.
package j5;

import android.content.Context;

public class e_2 {
    public static final e_2 d = new e_2();

    /** 0: the services are available. */
    public int d(Context context) {
        return 0;
    }
}
