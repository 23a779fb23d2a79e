// Stand-in for Play Billing's event log record.
package com.google.android.gms.internal.measurement;

import billing.BillingOutcome;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public final class m3_2 {
    /** A record of a billing event: its reason, the operation and the result. */
    public static LogRecord X(int reason, int operation, BillingOutcome result) {
        return new LogRecord(Level.FINE, "Billing event " + reason + ", operation " + operation + ": "
                + result.responseCode + " " + result.debugMessage);
    }
}
