// Stand-in for a support-library class that billing uses only as a marker type.
package android.support.v4.media;

public class a {
}
