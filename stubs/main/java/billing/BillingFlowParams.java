// Stand-in for Play Billing's purchase flow parameters.
package billing;

import androidx.activity.result.j_2;

import com.google.android.gms.internal.play_billing.e_2;

import java.util.List;

public final class BillingFlowParams {
    /** The first product carries a package name. */
    public boolean a;
    /** Account id. */
    public String b;
    /** Profile id. */
    public String c;
    /** Subscription update parameters. */
    public j_2 d;
    /** The products (ProductDetailsParams). */
    public e_2 e;
    /** Old-style sku details (unused: always empty). */
    public List f;
    /** The offer is personalized. */
    public boolean g;
}
