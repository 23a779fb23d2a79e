// Stand-in for androidx's R8-renamed fragment activity; HostActivity extends it.
package androidx.fragment.app;

public class w_2 extends z_2 {
}
