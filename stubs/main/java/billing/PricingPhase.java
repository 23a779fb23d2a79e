// Stand-in for Play Billing's pricing phase of a subscription offer.
package billing;

import org.json.JSONObject;

public final class PricingPhase {
    /** Formatted price, null when the catalogue gives none. */
    public final String a;
    /** Billing period, e.g. "P1M". */
    public final String b;
    /** Recurrence mode: 1 infinite, 2 a fixed number of cycles, 3 no recurrence. */
    public final int c;

    PricingPhase(JSONObject json) {
        a = json.optString("price", null);
        b = json.optString("period");
        c = json.optInt("recurrenceMode");
    }
}
