// Stand-in for Play Billing's result type: a response code and a debug message.
package billing;

public final class BillingOutcome {
    /** 0 is OK; any other code is a failure. */
    public final int responseCode;
    public final String debugMessage;

    public BillingOutcome(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
