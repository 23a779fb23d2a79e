// Stand-in for Play Billing's subscription offer details.
package billing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionOffer {
    /** The offer's pricing phases, in order. */
    public static final class PricingPhases {
        public final List<PricingPhase> a = new ArrayList<>();
    }

    public final String basePlanId;
    /** Null for a base plan's own offer. */
    public final String offerId;
    public final String offerToken;
    public final PricingPhases pricingPhases = new PricingPhases();

    SubscriptionOffer(JSONObject json) {
        basePlanId = json.optString("basePlanId", null);
        offerId = json.optString("offerId", null);
        offerToken = json.optString("offerToken", null);
        JSONArray phases = json.optJSONArray("pricingPhases");
        for (int n = 0; phases != null && n < phases.length(); n++) {
            pricingPhases.a.add(new PricingPhase(phases.optJSONObject(n)));
        }
    }
}
