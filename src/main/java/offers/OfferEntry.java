package offers;

import billing.ProductDetails;
import billing.SubscriptionOffer;

/**
 * A shown offer and the product it belongs to.
 */
public final class OfferEntry {
    public final ProductDetails details;
    public final SubscriptionOffer offer;

    public OfferEntry(ProductDetails details, SubscriptionOffer offer) {
        this.details = details;
        this.offer = offer;
    }
}
