// Stand-in for a components library's library-version entry: a library name and its version.
package d9;

public final class a {
    public final String key;
    public final String value;

    public a(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
