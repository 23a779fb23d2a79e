// Stand-in for Play Billing's product details, read from a catalogue entry.
package billing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public final class ProductDetails {
    /** The offer of a one-time product: a its offer token. */
    public static final class OneTimeOffer {
        public final String a;

        OneTimeOffer(String offerToken) {
            a = offerToken;
        }
    }

    /** The catalogue entry. */
    public final JSONObject b;
    /** Product id. */
    public final String c;
    /** Product type ("subs" or "inapp"). */
    public final String d;
    /** Name. */
    public final String e;
    /** Title. */
    public final String f;
    /** Details token ("" when none). */
    public final String g;
    /** Serialized document id ("" when none). */
    public final String h_3;
    /** Subscription offers. */
    public final ArrayList<SubscriptionOffer> i = new ArrayList<>();

    public ProductDetails(JSONObject json) {
        b = json;
        c = json.optString("id");
        d = json.optString("type");
        e = json.optString("name");
        f = json.optString("title");
        g = json.optString("detailsToken");
        h_3 = json.optString("docId");
        JSONArray offers = json.optJSONArray("offers");
        for (int n = 0; offers != null && n < offers.length(); n++) {
            i.add(new SubscriptionOffer(offers.optJSONObject(n)));
        }
    }

    /** Null unless the entry has a "oneTimeOffer" (a one-time product). */
    public OneTimeOffer getOneTimePurchaseOfferDetails() {
        JSONObject offer = b.optJSONObject("oneTimeOffer");
        return offer == null ? null : new OneTimeOffer(offer.optString("offerToken"));
    }
}
