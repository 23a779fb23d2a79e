// Stand-in for the token listener: hands a new push token to the app's registration.
package push;

import android.content.Context;

import app.launch.AppLaunchUtils;

import java.util.function.Consumer;

public class TokenRegistrationListener implements Consumer<String> {
    private final Context context;

    public TokenRegistrationListener(Context context) {
        this.context = context;
    }

    @Override
    public void accept(String token) {
        AppLaunchUtils.registerGcmToken(context, token);
    }
}
