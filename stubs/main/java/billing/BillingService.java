// Stand-in for the store's billing service, in process: products from a JSON catalogue, the
// purchases a test gives it, and purchase requests that are never paid.
package billing;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class BillingService {
    /** Response code of a purchase request: billing is not available, nothing is paid. */
    public static final int UNPAID = 3;

    private final List<Purchase> purchases = new ArrayList<>();

    /** The catalogue: billing/catalogue.json in the stub.data folder (stubs/data by default). */
    JSONArray catalogue() {
        File file = new File(System.getProperty("stub.data", "stubs/data"), "billing/catalogue.json");
        try {
            return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w("BillingService", "No catalogue: " + e);
            return new JSONArray();
        }
    }

    /** The catalogue entry of a product, or null. */
    JSONObject product(String productId) {
        JSONArray catalogue = catalogue();
        for (int n = 0; n < catalogue.length(); n++) {
            if (productId.equals(catalogue.optJSONObject(n).optString("id"))) {
                return catalogue.optJSONObject(n);
            }
        }
        return null;
    }

    /** For tests only: the service holds this purchase from now on. */
    public void grantPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    List<Purchase> purchases() {
        return new ArrayList<>(purchases);
    }

    boolean owns(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.c.optString("purchaseToken").equals(purchaseToken)) {
                return true;
            }
        }
        return false;
    }

    /** Answers a purchase request with RESPONSE_CODE and DEBUG_MESSAGE: always unpaid. */
    Bundle buy(int apiVersion, String productId, String productType, Bundle extras) {
        Log.v("BillingService", "Purchase request (api " + apiVersion + "): " + productId + " " + productType + " " + extras);
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", UNPAID);
        response.putString("DEBUG_MESSAGE", "No payment is taken here: " + productId + " was not bought.");
        return response;
    }
}
