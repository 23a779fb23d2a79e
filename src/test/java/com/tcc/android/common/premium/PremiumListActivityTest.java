/*
 * Robolectric tests of PremiumListActivity, the subscription screen, run against the application's
 * billing client, product catalogue (productDetails) and owned purchase. They cover how offers are
 * listed as radio buttons, restore, cancel and purchase paths, the toasts shown, the premium
 * preference and formatPeriod. Helpers build ProductDetails from JSON whose offers each have a
 * single monthly phase, and they read only the RadioButton children of subscriptionsGroup.
 */
package com.tcc.android.common.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import billing.BillingClientImpl;
import billing.BillingOutcome;
import billing.BillingResults;
import billing.ListenerHolder;
import billing.ProductDetails;

import com.android.billingclient.api.Purchase;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.tuttob.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumListActivityTest {
    /**
     * The tests change the catalogue, purchase and billing client on this object before or after
     * opening the screen.
     */
    private final TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();

    private static PremiumListActivity open() {
        return Robolectric.buildActivity(PremiumListActivity.class).setup().get();
    }

    private static List<RadioButton> offers(PremiumListActivity activity) {
        List<RadioButton> buttons = new ArrayList<>();
        // Children that are not RadioButtons are skipped, so positions count offers only.
        for (int n = 0; n < activity.subscriptionsGroup.getChildCount(); n++) {
            View child = activity.subscriptionsGroup.getChildAt(n);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
            }
        }
        return buttons;
    }

    private static List<Boolean> checked(PremiumListActivity activity) {
        List<Boolean> states = new ArrayList<>();
        for (RadioButton button : offers(activity)) {
            states.add(button.isChecked());
        }
        return states;
    }

    private static String offer(String basePlan, String offerId) {
        // A null offerId leaves the key out, which makes the entry a plain base plan.
        return "{\"basePlanId\":\"" + basePlan + "\"" + (offerId == null ? "" : ",\"offerId\":\"" + offerId + "\"")
                + ",\"pricingPhases\":[{\"price\":\"1\",\"period\":\"P1M\",\"recurrenceMode\":1}]}";
    }

    private static ProductDetails product(String id, String... offers) throws Exception {
        return new ProductDetails(new JSONObject("{\"id\":\"" + id + "\",\"type\":\"subs\",\"offers\":["
                + String.join(",", offers) + "]}"));
    }

    @Test
    public void screenListsOffersRestoresAndCancels() throws Exception {
        PremiumListActivity activity = open();
        List<String> labels = new ArrayList<>();
        for (RadioButton button : offers(activity)) {
            labels.add(button.getText().toString());
        }
        // These labels come from the application's default catalogue: an offer with a trial adds a
        // second line naming its free period.
        assertEquals(Arrays.asList("Monthly €1.99/month", "Monthly €1.99/month\nTrial: free for 1 week",
                "Yearly €19.99/year"), labels);
        assertTrue(activity.purchaseButton.isEnabled());

        // Restore finds nothing, by the button and by the menu
        activity.restoreButton.performClick();
        // With nothing owned, restore shows the empty-result toast; the toast counter tracks each
        // attempt.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.i18n_empty_result), ShadowToast.getTextOfLatestToast());
        Thread.sleep(5); // the preferences change only with a new check time
        shadowOf(activity).clickMenuItem(R.id.menu_reload);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.i18n_empty_result), ShadowToast.getTextOfLatestToast());
        // A purchase of a product that is not a sku is not applied: found nothing too
        app.billingClient.service.grantPurchase(new Purchase("{\"productIds\":[\"other\"],\"purchaseToken\":\"t2\"}"));
        Thread.sleep(5);
        activity.restoreButton.performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.i18n_empty_result), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.loadingBar.getVisibility());

        activity.cancelButton.performClick();
        // Cancel with no owned subscription only shows a toast.
        assertEquals(activity.getString(R.string.premium_no_iter_cancellazione), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseFlowRefusesThenStandInAnswersUnpaid() {
        PremiumListActivity activity = open();
        BillingClientImpl client = app.billingClient;
        // Outcomes are collected by swapping in the listener this holder keeps.
        ListenerHolder holder = (ListenerHolder) client.d.c;
        List<BillingOutcome> reported = new ArrayList<>();
        holder.listener = (result, purchases) -> reported.add(result);

        activity.purchaseButton.performClick();
        // With no offer selected, purchase only shows a toast.
        assertEquals(activity.getString(R.string.premium_no_iter_acquisto), ShadowToast.getTextOfLatestToast());

        // RadioGroup.check takes a view id, not a position.
        activity.subscriptionsGroup.check(1);
        // Each of the next five clicks runs with one field cleared, which is then restored. The
        // outcomes must be reported in this order, one per click.
        client.ready = false;
        activity.purchaseButton.performClick();
        client.ready = true;
        client.i = false;
        activity.purchaseButton.performClick();
        client.i = true;
        client.p = false;
        activity.purchaseButton.performClick();
        client.p = true;
        client.m = false;
        activity.purchaseButton.performClick();
        client.m = true;
        client.k = false;
        activity.purchaseButton.performClick();
        client.k = true;
        assertEquals(Arrays.asList(BillingResults.SERVICE_DISCONNECTED, BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED,
                BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED, BillingResults.OFFER_TOKENS_NOT_SUPPORTED,
                BillingResults.EXTRA_PARAMS_NOT_SUPPORTED), reported);

        // Without a listener nothing can be reported
        holder.listener = null;
        activity.purchaseButton.performClick();
        holder.listener = (result, purchases) -> reported.add(result);
        // The click made without a listener recorded nothing, so the count stays at five.
        assertEquals(5, reported.size());

        activity.purchaseButton.performClick();
        assertEquals(6, reported.size());
        // With every field set again, the outcome has response code 3 and names the product "p1m",
        // and the premium flag stays false.
        assertEquals(3, reported.get(5).responseCode);
        assertTrue(reported.get(5).debugMessage.contains("p1m"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tccPreferenceIsPremium", false));
    }

    @Test
    public void purchaseGivenToStandInIsRestoredAndChecked() throws Exception {
        PremiumListActivity activity = open();
        // Restore applies a granted purchase of "p1m" and sets the premium preference.
        app.billingClient.service.grantPurchase(new Purchase("{\"productIds\":[\"p1m\"],\"purchaseToken\":\"t1\"}"));
        activity.restoreButton.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tccPreferenceIsPremium", false));
        // The list is rebuilt through a post from a background thread
        for (int n = 0; n < 200 && !offers(activity).get(0).isChecked(); n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Up to 200 rounds of 10 ms; the owned "p1m" ends up as the first and only checked offer.
        assertEquals(Arrays.asList(true, false, false), checked(activity));

        activity.cancelButton.performClick();
        // With a subscription owned, cancel opens the store's subscription page for that sku and
        // this package instead of showing a toast.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=p1m&package="
                + activity.getString(R.string.package_name), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyCatalogueShowsConnectionError() {
        // Cleared before the screen opens, so no offers are built: purchase stays disabled and the
        // connection error is shown.
        app.productDetails.clear();
        PremiumListActivity activity = open();
        assertTrue(offers(activity).isEmpty());
        assertFalse(activity.purchaseButton.isEnabled());
        assertEquals(View.VISIBLE, activity.errorText.getVisibility());
        assertEquals(activity.getString(R.string.error_connection), activity.errorText.getText().toString());
    }

    @Test
    public void formatPeriodNamesSingleUnitPeriods() {
        PremiumListActivity activity = open();
        // A count of 1 gives the bare unit unless the flag asks for the number, and larger counts
        // are plural. An empty or unknown unit gives "". A compound period such as "P1Y6M" throws
        // while its number is parsed.
        assertEquals("month", activity.formatPeriod("P1M", false));
        assertEquals("1 week", activity.formatPeriod("P1W", true));
        assertEquals("3 days", activity.formatPeriod("P3D", true));
        assertEquals("2 years", activity.formatPeriod("P2Y", false));
        assertEquals("", activity.formatPeriod("", true));
        assertEquals("", activity.formatPeriod("P1X", true));
        assertThrows(NumberFormatException.class, () -> activity.formatPeriod("P1Y6M", false));
    }

    @Test
    public void populateProductsChecksOwnedOfferAndSkipsListedBasePlans() throws Exception {
        PremiumListActivity activity = open();
        app.productDetails.clear();
        // x's plain base plan does not block; once its offer o1 is listed, o2 and y's x are dropped
        app.productDetails.put("x", product("x", offer("x", null), offer("x", "o1"), offer("x", "o2")));
        app.productDetails.put("y", product("y", offer("x", null), offer("y", null)));
        app.purchase = new Purchase("{\"productIds\":[\"x\"]}");

        // The rows are x's base plan, x's o1 and y's own plan, since o2 and y's "x" are dropped.
        // ("x", null) checks row one, ("x", "o1") checks row two, and the owned product is x.
        activity.populateProducts("x", null);
        assertEquals(Arrays.asList(true, false, false), checked(activity));
        activity.populateProducts("x", "o1");
        assertEquals(Arrays.asList(false, true, false), checked(activity));
        // y's own base plan matches, but y is not the purchased product
        activity.populateProducts("y", null);
        assertEquals(Arrays.asList(false, false, false), checked(activity));
    }
}
