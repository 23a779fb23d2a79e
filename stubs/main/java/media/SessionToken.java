// Stand-in for a media library's session token; it carries nothing here.
package media;

public class SessionToken {
}
