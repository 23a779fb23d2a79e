// Stand-in for a support-library helper that appends an exception's message to a log text.
package android.support.v4.media;

public class a {
    public static String j(Exception e, StringBuilder text) {
        text.append(e.getMessage());
        return text.toString();
    }
}
