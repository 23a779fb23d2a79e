// Stand-in for Play Billing's proxy activity that shows the buy intent: a plain activity.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
