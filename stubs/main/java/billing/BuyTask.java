// Stand-in for Play Billing's purchase request task: asks the service for a buy intent.
package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BuyTask implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final int apiVersion;
    private final String productId;
    private final String productType;
    private final Bundle extras;

    /** The flow parameters reach the service through extras, built from them. */
    public BuyTask(BillingClientImpl client, int apiVersion, String productId, String productType,
                   BillingFlowParams params, Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.extras = extras;
    }

    @Override
    public Bundle call() {
        return client.service.buy(apiVersion, productId, productType, extras);
    }
}
