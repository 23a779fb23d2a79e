// Stand-in for Play Billing's holder of the purchases-updated listener.
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.function.BiConsumer;

public final class ListenerHolder {
    /** Told the result of each purchase flow, with the purchases made (null when none). */
    public BiConsumer<BillingOutcome, List<Purchase>> listener;

    public ListenerHolder(BiConsumer<BillingOutcome, List<Purchase>> listener) {
        this.listener = listener;
    }
}
