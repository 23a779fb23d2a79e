// Stand-in for Play Billing's purchase: its JSON record.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class Purchase {
    /** The record: "productIds" (array) and "purchaseToken". */
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** The purchased product ids. */
    public ArrayList<String> a() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        for (int n = 0; ids != null && n < ids.length(); n++) {
            products.add(ids.optString(n));
        }
        return products;
    }
}
