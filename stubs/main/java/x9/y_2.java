// Stand-in for an image-loading library's entry point: hands each URL to a request (e0_2).
package x9;

import android.content.Context;

public class y_2 {
    private final Context context;

    private y_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static y_2 e(Context context) {
        return new y_2(context);
    }

    public e0_2 d(String url) {
        return new e0_2(context, url);
    }
}
