// Stand-in for the token listener: hands a new push token to the app's registration.
package androidx.emoji2.text;

import android.content.Context;

import app.launch.AppLaunchUtils;

import java.util.function.Consumer;

public class p_2 implements Consumer<String> {
    private final Context context;

    public p_2(Context context) {
        this.context = context;
    }

    @Override
    public void accept(String token) {
        AppLaunchUtils.registerGcmToken(context, token);
    }
}
