// Stand-in for Play Billing's named results.
package billing;

/**
 * Named billing outcomes, each built through create; five failures share code -2 and differ only
 * in their message.
 */
public final class BillingResults {
    public static final BillingOutcome OK = create(0, "");
    public static final BillingOutcome SERVICE_DISCONNECTED = create(-1, "Not connected to the billing service.");
    public static final BillingOutcome SERVICE_TIMEOUT = create(-3, "The billing service did not answer in time.");
    public static final BillingOutcome SUBSCRIPTIONS_NOT_SUPPORTED = create(-2, "Subscriptions are not supported.");
    public static final BillingOutcome EXTRA_PARAMS_NOT_SUPPORTED = create(-2, "Extra purchase parameters are not supported.");
    public static final BillingOutcome MULTI_ITEM_NOT_SUPPORTED = create(-2, "Purchases of several items are not supported.");
    public static final BillingOutcome PRODUCT_DETAILS_NOT_SUPPORTED = create(-2, "Purchases with product details are not supported.");
    public static final BillingOutcome OFFER_TOKENS_NOT_SUPPORTED = create(-2, "Offer tokens are not supported.");
    public static final BillingOutcome LISTENER_MISSING = create(5, "No purchases listener is set.");

    public static BillingOutcome create(int responseCode, String debugMessage) {
        return new BillingOutcome(responseCode, debugMessage);
    }
}
