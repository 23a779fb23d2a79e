// Stand-in for Play Billing's plain buy intent request (no extras): asks the service.
package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class QueryTask implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final String productId;
    private final String productType;
    private final int apiVersion;

    public QueryTask(BillingClientImpl client, String productId, String productType, int apiVersion) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
        this.apiVersion = apiVersion;
    }

    @Override
    public Bundle call() {
        // Always gets response code 3 and no buy intent, unlike the store's billing service.
        return client.service.buy(apiVersion, productId, productType, new Bundle());
    }
}
