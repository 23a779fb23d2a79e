// Stand-in for androidx's R8-renamed activity base: a plain platform Activity.
package androidx.fragment.app;

import android.app.Activity;

public class z_2 extends Activity {
}
