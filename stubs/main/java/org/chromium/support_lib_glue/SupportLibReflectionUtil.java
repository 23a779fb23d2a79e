// Stand-in for the installed WebView's support-library glue: the provider factory the support library calls through proxies.
package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;

public final class SupportLibReflectionUtil {
    /** This WebView supports no optional feature; any other call is unsupported. */
    public static InvocationHandler createWebViewProviderFactory() {
        return (proxy, method, args) -> {
            if (method.getName().equals("getSupportedFeatures")) {
                return new String[0];
            }
            throw new UnsupportedOperationException(method.getName());
        };
    }
}
