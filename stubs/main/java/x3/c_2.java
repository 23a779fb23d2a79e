// Stand-in for a media library's session token; it carries nothing here.
package x3;

public class c_2 {
}
