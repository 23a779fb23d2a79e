// Stand-in for Play Billing's product entry of a purchase flow.
package billing;

import com.google.android.gms.internal.measurement.l3_2;

public final class ProductDetailsParams {
    public final ProductDetails a;
    /** Offer token. */
    public final String b;

    public ProductDetailsParams(l3_2 builder) {
        a = (ProductDetails) builder.b;
        b = builder.c;
    }
}
