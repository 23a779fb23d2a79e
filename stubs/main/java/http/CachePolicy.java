// Stand-in for an HTTP library's cache policy, read from the Cache-Control header.
package http;

import java.util.Locale;
import java.util.Map;

public final class CachePolicy {
    /** -1 when no max-age is given. */
    public int maxAgeSeconds = -1;
    public boolean isPublic;
    public boolean isPrivate;
    public boolean noStore;

    public static CachePolicy parse(Map<String, String> headers) {
        CachePolicy policy = new CachePolicy();
        String header = headers.get("Cache-Control");
        if (header != null) {
            for (String part : header.split(",")) {
                String directive = part.trim().toLowerCase(Locale.ROOT);
                if (directive.equals("no-store")) {
                    policy.noStore = true;
                } else if (directive.equals("public")) {
                    policy.isPublic = true;
                } else if (directive.equals("private")) {
                    policy.isPrivate = true;
                } else if (directive.startsWith("max-age=")) {
                    policy.maxAgeSeconds = Integer.parseInt(directive.substring(8).trim());
                }
            }
        }
        return policy;
    }
}
