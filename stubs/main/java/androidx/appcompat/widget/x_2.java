// Stand-in for a library's R8-renamed team record: name, logo URL, shirt image URL and id.
package androidx.appcompat.widget;

public class x_2 {
    /** Id. */
    public Object a_3;
    /** Name. */
    public Object b;
    /** Logo URL. */
    public Object e;
    /** Shirt image URL. */
    public Object f;
}
