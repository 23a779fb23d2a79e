/*
 * Shows the subscription products held by the TCCApplication as a radio list, lets the user pick
 * one offer and launch a purchase through the application's billing client, and offers restore and
 * cancel actions. onCreate binds the views, registers for shared-preference changes and calls
 * refreshPremiumState. That method either pre-checks the stored purchase's offer or lists every
 * offer unchecked, and a change to either of two premium preference keys runs it again.
 * populateProducts fills subscriptionsGroup and the radioOffers map from radio id to product and
 * offer, and getPremiumPurchase reads that map for the checked id to build and start the billing
 * flow.
 */
package com.tcc.android.common.premium;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.media.a;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.j_2;
import androidx.cardview.widget.CardView;

import billing.BillingOutcome;

import lists.ListFactory;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.p_2;
import com.tcc.android.common.TCCApplication;
import com.tcc.android.tuttob.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import billing.BillingClientImpl;
import billing.BillingFlowParams;
import billing.BillingResults;
import billing.BuyTask;
import billing.ListenerHolder;
import billing.PricingPhase;
import billing.ProductDetails;
import billing.ProductDetailsParams;
import billing.QueryTask;
import billing.SubscriptionOffer;

import offers.OfferEntry;

import app.base.HostActivity;

/**
 * Classe com il listato dei prodotti
 */
public class PremiumListActivity extends HostActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    //WIDGET
    public ProgressBar loadingBar;
    /**
     * These widget fields stay null until onCreate binds them, which is why the visibility helpers
     * check each one for null before use.
     */
    public TextView costText;
    public TextView dataText;
    public TextView descText;
    public TextView statusText;
    public TextView orderText;
    public TextView errorText;
    public TextView noteText;
    public Button purchaseButton;
    public Button cancelButton;
    public Button restoreButton;
    /**
     * Holds both the per-product title views and the offer radio buttons, mixed in one group, so
     * removeAllViews clears both kinds.
     */
    public RadioGroup subscriptionsGroup;
    public androidx.cardview.widget.CardView subscriptionsCard;
    public CardView productContainer;

    //ALTRI PARAMETRI
    public final Handler handler = new Handler();

    /**
     * Mappa con le associazioni tra grupi di scelta offerte e dati
     */
    public final HashMap<Integer, OfferEntry> radioOffers = new HashMap<>();

    /**
     * Registered as this activity's listener in onCreate and unregistered in onDestroy, so
     * preference callbacks stop once the activity is gone.
     */
    public SharedPreferences preferences;

    /**
     * Costruisce la lista con i particolari dei prodotti
     */
    public final void populateProducts(String oldSubscription, String oldBilling) {
        // Becomes true only when a TCCApplication exists and its product map is non-empty;
        // otherwise the purchase button is disabled and the connection error is shown at the end.
        Boolean connection = false;

        // getTccApplication returns null when the running Application is not a TCCApplication, and
        // then the whole list-building block is skipped.
        TCCApplication application = (TCCApplication) getTccApplication();
        if (application != null) {
            // Niente listato?
            if (application.productDetails != null && !application.productDetails.isEmpty()) {
                connection = true;

                // Pulisco il layout
                if(!radioOffers.isEmpty()){
                    // The old views are removed only when radioOffers already has entries; radio
                    // ids restart at 0 below, so each new entry replaces the old one with the same
                    // key rather than adding to it.
                    subscriptionsGroup.removeAllViews();
                }

                //Costruisco la lista da inserire
                ArrayList<String> existingList = new ArrayList<>();

                // Running radio id shared by all products and offers: it starts at 0, becomes each
                // button's view id and its radioOffers key, and only the first button of the whole
                // list gets the extra top margin.
                int obj = 0;
                // True only while the current product matches the stored purchase; it is reset
                // after each product so no other product's offers can be pre-checked.
                Boolean current = false;
                for (Map.Entry<String, ProductDetails> entry : application.productDetails.entrySet()) {
                    View vi;

                    // Add new view to the layout and setup its content
                    vi = View.inflate(this, R.layout.premium_product_item, null);

                    TextView textView = (TextView) vi.findViewById(R.id.product_title);
                    textView.setText(entry.getValue().f);

                    //Faccio il controllo con ogni prodotto (che sia così o no, lo verifico una volta)
                    if (application.purchase != null) {
                        application.purchase.a();
                        // A product counts as purchased when its c field equals the first element
                        // of the purchase's a() list; a null first element never matches.
                        if (application.purchase.a().get(0) != null
                                && entry.getValue().c.equals(application.purchase.a().get(0))) {
                            current = true;
                        }
                    }

                    //Aggiungo il layout
                    subscriptionsGroup.addView(vi);

                    //Popolo la parte relativa alle offerte del product
                    for (SubscriptionOffer offer : (ArrayList<SubscriptionOffer>) entry.getValue().i) {

                        // existingList spans all products in this call, and a base plan id is
                        // recorded only when the offer also has a non-empty offer id, so later
                        // offers on that base plan are skipped. Example: offers X/null, X/Y, X/Z
                        // show the first two buttons; X/Y records X, so X/Z is skipped.
                        if (!existingList.contains(offer.basePlanId)) {
                            //Valoro di riferimento
                            String subscription = offer.basePlanId != null ? offer.basePlanId : "";
                            String billing = offer.offerId != null ? offer.offerId : "";

                            // Se esiste un'offerta registro il piano base
                            if (!billing.isEmpty() && !subscription.isEmpty()) {
                                existingList.add(subscription);
                            }

                            // group matches when both base plans are null or the strings are
                            // equal; with oldSubscription null, only an offer whose base plan is
                            // null matches. product applies the same rule to the offer id, so
                            // passing oldBilling null picks the offer that has no offer id.
                            Boolean group = (offer.basePlanId == null && oldSubscription == null) || subscription.equals(oldSubscription);
                            Boolean product = (offer.offerId == null && oldBilling == null) || billing.equals(oldBilling);

                            // A button is checked only on the purchased product and only when both
                            // ids match. The no-purchase call with nulls leaves current false, so
                            // nothing is checked there.
                            Boolean isChecked = current && group && product;

                            // Inserisco il radio button
                            RadioButton radioButton = (RadioButton) View.inflate(subscriptionsGroup.getContext(), R.layout.premium_offer_radiobutton, null);
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1);

                            // Only the first button overall, with obj still 0, gets the top
                            // margin; buttons for later products do not.
                            if (obj == 0) {
                                params.setMargins(0, (int) getResources().getDimension(R.dimen.marginMaterial), 0, 0);
                            }

                            radioButton.setLayoutParams(params);

                            // TRADUCO IL PERIODO DI BILLING
                            // Data la basePlan (periodo di ripeizione)
                            if (subscription != null) {
                                // Known raw base plan ids are replaced by a localized label taking
                                // index 2 of the matching array. For example, "p1m" becomes
                                // i18n_mese[2], both "p12m" and "p1y" map to i18n_anno[2], and
                                // "p2y" becomes "2 " plus the plural entry at index 1. Any other
                                // id is shown unchanged.
                                switch (subscription) {
                                    case "p1m":
                                        subscription = getResources().getStringArray(R.array.i18n_mese)[2];
                                        break;
                                    case "p12m":
                                        subscription = getResources().getStringArray(R.array.i18n_anno)[2];
                                        break;
                                    case "p1w":
                                        subscription = getResources().getStringArray(R.array.i18n_settimana)[2];
                                        break;
                                    case "p1y":
                                        subscription = getResources().getStringArray(R.array.i18n_anno)[2];
                                        break;
                                    case "p2y":
                                        subscription = "2 " + getResources().getStringArray(R.array.i18n_anno)[1];
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                subscription = "";
                            }

                            // Data l'offerta corrente traduco il periodo di billing
                            // Costo / per cicli di fatturazione (numero + cadenza)
                            Integer indexBilling = offer.pricingPhases.a.size() - 1;

                            // The last pricing phase supplies the recurring price and period; the
                            // phase list must hold at least one element, because an empty list
                            // would make the index -1 and get would throw.
                            PricingPhase offerBilling = (PricingPhase) offer.pricingPhases.a.get(indexBilling);
                            String priceBilling = offerBilling.a;
                            String billingPeriodBilling = offerBilling.b;

                            // Periodo di billing del prodotto
                            if (!billingPeriodBilling.isEmpty()) {
                                // With oneIs false a count of one gets no number, so for example
                                // "P1M" becomes i18n_mese[0], and with price "4.99" the text reads
                                // "4.99/" followed by that label. "P3M" becomes "3 " plus
                                // i18n_mese[1].
                                billingPeriodBilling = formatPeriod(billingPeriodBilling, false);

                                if (priceBilling != null) {
                                    billingPeriodBilling = priceBilling + "/" + billingPeriodBilling;
                                }
                            }

                            //Primo paragrafo
                            String buttonText = subscription + " " + billingPeriodBilling;

                            //Offerta di costo eventuale di lancio
                            PricingPhase offerPrice = (PricingPhase) offer.pricingPhases.a.get(0);

                            // The first pricing phase describes any introductory price; its c
                            // value must be non-null, since switching on a null Integer throws.
                            Integer recurrenceMode = offerPrice.c;
                            String billingPeriodPrice = offerPrice.b;
                            String priceOfferPrice = offerPrice.a;
                            String descriptionPriceOfferPrice = "";

                            // Code 2 builds the premium_desc_prova text and code 3 the
                            // premium_desc_una_tantum text, both from the phase price and its
                            // period in lower case. Any other code adds no second line, so the
                            // button shows only the recurring price.
                            switch (recurrenceMode) {
                                case 2:
                                    // oneIs true prefixes "1 " for a count of one, so "P1W"
                                    // becomes "1 " plus i18n_settimana[0] before being lower-cased
                                    // into the format string.
                                    String frequency = formatPeriod(billingPeriodPrice, true);
                                    descriptionPriceOfferPrice = String.format(getResources().getString(R.string.premium_desc_prova), priceOfferPrice.toLowerCase(), frequency.toLowerCase());
                                    break;
                                case 3:
                                    descriptionPriceOfferPrice = String.format(getResources().getString(R.string.premium_desc_una_tantum), priceOfferPrice.toLowerCase(), formatPeriod(billingPeriodPrice, true).toLowerCase());
                                    break;
                                default:
                                    break;
                            }

                            //Eventuale descrizione dell'offerta
                            if (!descriptionPriceOfferPrice.isEmpty()) {
                                // A non-empty description is moved onto its own line below the
                                // recurring price.
                                descriptionPriceOfferPrice = descriptionPriceOfferPrice.isEmpty() ? "" : "\n" + descriptionPriceOfferPrice;
                            }

                            // Lunghezza del primo paragrafo, da cui parte il testo ridotto
                            int firstParagraphLength = buttonText.length();
                            // firstParagraphLength was taken before this append, so it marks where
                            // the description starts, including its leading newline.
                            buttonText += descriptionPriceOfferPrice;

                            //PERSONALIZZAZIONE SIZE TEXT PER PRICE
                            SpannableString wordtoSpan = new SpannableString(buttonText);
                            // Shrinks everything after the first paragraph to 80%. Example: a
                            // 17-character first line plus "\n" and a trial text makes characters
                            // 17 to the end smaller. With no description the start equals the end
                            // and the span covers nothing.
                            wordtoSpan.setSpan(new RelativeSizeSpan((float) 0.8), firstParagraphLength, buttonText.length(), 0);

                            radioButton.setText(wordtoSpan);

                            // The view id must equal the radioOffers key, because
                            // getPremiumPurchase looks the checked id up in that map.
                            radioButton.setId(obj);
                            if (isChecked) {
                                radioButton.setBackgroundColor(getResources().getColor(R.color.tccGrayLight));
                            }
                            // The button is checked before addView, so the RadioGroup records it
                            // as its checked id when the button is added.
                            radioButton.setChecked(isChecked);
                            subscriptionsGroup.addView(radioButton);

                            // Associo il prodotto e l'offerta al radio button
                            radioOffers.put(obj, new OfferEntry(entry.getValue(), offer));

                            // obj grows only for offers that were actually shown, so ids stay
                            // contiguous from 0.
                            obj++;
                        }
                    }

                    Log.v("TCC BILLING", entry.getValue().e + " [" + entry.getValue().c + "] " + entry.getValue().toString());
                    // Cleared here so the next product starts as not purchased.
                    current = false;
                }

                // The button is shown and enabled whenever the product map is non-empty, even if
                // every offer was skipped and no radio exists; getPremiumPurchase then falls back
                // to its toast.
                purchaseButton.setVisibility(View.VISIBLE);
                purchaseButton.setEnabled(true);
            }
        }

        // manca la connessione
        if (!connection) {
            // Reached when there is no TCCApplication or its product map is null or empty.
            // populateProducts still ends by making the purchase views visible and hiding the
            // loading bar.
            purchaseButton.setEnabled(false);
            errorText.setText(getResources().getString(R.string.error_connection));
            errorText.setVisibility(View.VISIBLE);
        }

        // DOPO CHE HO POPOLATO I DATI, definisco quali elementi rendere visibili
        setPurchaseVisibility(View.VISIBLE, View.GONE);
    }

    /**
     * Returns the Application only when it is a TCCApplication, otherwise null, so callers
     * null-check before reading its product, purchase or billing fields.
     */
    public final TCCApplication getTccApplication(){

        TCCApplication tccApplication = null;

        Application genericApplication = getApplication();
        if (genericApplication instanceof TCCApplication) {
            tccApplication = (TCCApplication) genericApplication;
        }

        return tccApplication;
    }

    /**
     * Controlla se esistono elementi in bilings
     */
    public final void refreshPremiumState() {
        // Default -gone-
        errorText.setVisibility(View.GONE);

        // controllo se ho memorizzato un Premium
        TCCApplication application = (TCCApplication) getTccApplication();
        // With a stored purchase, the list and product views are hidden and the loading bar shown
        // until the posted task runs. That task calls populateProducts, which shows the purchase
        // card again at its end.
        if (application != null && application.purchase != null) {
            // Default -gone-
            setPurchaseVisibility(View.GONE, View.VISIBLE);
            setProductVisibility(View.GONE, View.VISIBLE);
            restoreButton.setVisibility(View.GONE);

            final String token = application.purchase.c.optString("token", application.purchase.c.optString("purchaseToken"));
            // The stored purchase names only its product: the first base plan of that product is
            // passed as oldSubscription, with oldBilling null, so that base plan's own offer (offer
            // id null) is checked. A product without details passes its own id.
            final String productId = (String) application.purchase.a().get(0);
            final ProductDetails details = application.productDetails.get(productId);
            final String product = details == null || details.i.isEmpty() ? productId : ((SubscriptionOffer) details.i.get(0)).basePlanId;

            // The thread only posts work to handler; handler was created when the activity was
            // constructed and runs the posted code on that thread's looper, where the views can be
            // changed.
            new Thread(
                    () -> {
                        try {
                            handler.post(
                                    () -> {
                                        // Aggiungo la spunta ai prodotti già acquistati
                                        populateProducts(product, null);
                                        // Runs after populateProducts, so the product container is
                                        // shown and the loading bar hidden last.
                                        setProductVisibility(View.VISIBLE, View.GONE);
                                    }
                            );
                        } catch (Exception e) {
                            handler.post(
                                    () -> {
                                        populateProducts(product, null);
                                        setProductVisibility(View.VISIBLE, View.GONE);
                                    }
                            );
                        }
                    }).start();

        } else {

            // restorePremiumPurchase leaves exactly this state, with the restore button gone and
            // the loading bar visible. A refresh that finds no purchase after a restore therefore
            // shows the empty-result toast and keeps the restore button hidden; otherwise the
            // button is shown again.
            if (restoreButton != null && restoreButton.getVisibility() == View.GONE && loadingBar.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, getResources().getString(R.string.i18n_empty_result), Toast.LENGTH_LONG).show();
            } else {
                if (restoreButton != null)
                    restoreButton.setVisibility(View.VISIBLE);
            }

            // With no stored purchase, current stays false in populateProducts, so no offer is
            // pre-checked.
            populateProducts(null, null);
        }
    }

    /**
     * Trasforma P6W in 6 Settimane
     *
     * @return La frequenza tradotta
     */
    public final String formatPeriod(String frequency, boolean oneIs) {
        // An empty input returns an empty string, and so does any unit letter other than Y, M, W
        // or D.
        String frequencyFormatted = "";
        if (!frequency.isEmpty()) {
            // The digits between the first and last characters are the count and the last
            // character is the unit. For example, "P12M" gives 12 and "M". The input must be at
            // least two characters long with an integer in between, or substring or valueOf
            // throws.
            Integer number = Integer.valueOf(frequency.substring(1, frequency.length() - 1));
            String factor = frequency.substring(frequency.length() - 1, frequency.length());

            // Prefisso di tipologia
            String one = "";

            // The "1 " prefix is used only for a count of one; other counts always print their
            // number before the plural entry at index 1.
            if (oneIs)
                one = "1 ";

            // Index 0 of each array is used for a count of one and index 1 for any other count;
            // the checks are case-sensitive, so a lower-case unit yields "".
            if (factor.equals("Y")) {
                if (number == 1) {
                    frequencyFormatted = one + getResources().getStringArray(R.array.i18n_anno)[0];
                } else {
                    frequencyFormatted = number + " " + getResources().getStringArray(R.array.i18n_anno)[1];
                }
            } else if (factor.equals("M")) {
                if (number == 1) {
                    frequencyFormatted = one + getResources().getStringArray(R.array.i18n_mese)[0];
                } else {
                    frequencyFormatted = number + " " + getResources().getStringArray(R.array.i18n_mese)[1];
                }
            } else if (factor.equals("W")) {
                if (number == 1) {
                    frequencyFormatted = one + getResources().getStringArray(R.array.i18n_settimana)[0];
                } else {
                    frequencyFormatted = number + " " + getResources().getStringArray(R.array.i18n_settimana)[1];
                }
            } else if (factor.equals("D")) {
                if (number == 1) {
                    frequencyFormatted = one + getResources().getStringArray(R.array.i18n_giorno)[0];
                } else {
                    frequencyFormatted = number + " " + getResources().getStringArray(R.array.i18n_giorno)[1];
                }
            }
        }

        return frequencyFormatted;
    }

    /**
     * Rende visibili o meno il layout dei prodotti
     */
    public final void setProductVisibility(int productVisibility, int progressVisibility) {
        // Visalizzazione
        if (productContainer != null) {
            // Both visibility helpers drive the same loadingBar, so whichever one is called last
            // decides whether it shows.
            productContainer.setVisibility(productVisibility);
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(progressVisibility);
        }
    }

    /**
     * Rende visibili o meno gli aspetto di acquisto
     */
    public final void setPurchaseVisibility(int purchaseVisibility, int progressVisibility) {
        // bottoni card
        if (subscriptionsCard != null)
            subscriptionsCard.setVisibility(purchaseVisibility);

        // Each view is null-checked, so the helper can be called before onCreate has bound it.
        if (subscriptionsGroup != null)
            subscriptionsGroup.setVisibility(purchaseVisibility);

        if (purchaseButton != null)
            purchaseButton.setVisibility(purchaseVisibility);

        // un altro progress
        if (loadingBar != null) {
            loadingBar.setVisibility(progressVisibility);
        }
    }

    /**
     * Gestione del menu in alto
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflated after super so that menu items added by the superclass stay in the menu.
        getMenuInflater().inflate(R.menu.premium, menu);

        return true;
    }

    /**
     * Gestisce le azioni dei pulsanti
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the reload item is handled here; its action view is passed along but
        // restorePremiumPurchase does not read it. Every item is still passed to super.
        if (item.getItemId() == R.id.menu_reload) {
            restorePremiumPurchase(item.getActionView());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_list);
        setupLayout(savedInstanceState);

        // la toolbar
        setToolbarTitle(getResources().getString(R.string.i18n_premium_version_pay));

        // invoco l'array di prodotti
        loadingBar = findViewById(R.id.new_premium_loading);
        subscriptionsCard = findViewById(R.id.card_subscriptions_list);
        subscriptionsGroup = findViewById(R.id.radiogroup_subscriptions);
        productContainer = findViewById(R.id.newProtuctCotainer);

        // Campi di testo
        errorText = findViewById(R.id.new_error_premium);
        costText = findViewById(R.id.new_cost_premium);
        dataText = findViewById(R.id.new_data_premium);
        descText = findViewById(R.id.new_desc_premium);
        statusText = findViewById(R.id.new_status_premium);
        orderText = findViewById(R.id.new_order_premium);
        noteText = findViewById(R.id.new_note);

        // bottoni
        purchaseButton = findViewById(R.id.button_premium);
        cancelButton = findViewById(R.id.button_cancel_premium);
        restoreButton = findViewById(R.id.button_restore_premium);

        //Preferenze
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Views and the listener are set up before refreshPremiumState runs, because that method
        // touches errorText and the other widgets directly.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Prima di costruire la lista controllo che vi sia una
        refreshPremiumState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Only the two premium keys trigger a rebuild; changes to any other preference are
        // ignored.
        if (s.equals("tccPreferenceIsPremium") || s.equals("tccPreferenceLastPremiumCheck")) {
            refreshPremiumState();
        }
    }

    public void restorePremiumPurchase(View view) {
        TCCApplication application = (TCCApplication) getTccApplication();

        // Nothing happens without an application and a billing client.
        if (application != null && application.billingClient != null) {
            //Nascondo il button e reimposto la progress. La visibilità del prodotto verrà invece gestita nel listener
            restoreButton.setVisibility(View.GONE);
            // This state, with the restore button gone and the loading bar visible, is what
            // refreshPremiumState later checks to decide whether to show the empty-result toast.
            loadingBar.setVisibility(View.VISIBLE);

            //Chiedo al billingClient quali sono gli acquisti attuali
            application.restorePurchases();
        }
    }

    public void cancelPremiumPurchase(View view) {
        TCCApplication application = (TCCApplication) getTccApplication();
        // An empty or null subscriptionSku falls back to a toast saying cancellation is not
        // possible.
        if (application != null && application.subscriptionSku != null && !application.subscriptionSku.isEmpty()) {
            // Preparo il ritorno esterno
            final Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + application.subscriptionSku + "&package=" + getResources().getString(R.string.package_name)));
            // Opens the Play Store subscriptions page with the sku and this app's package name as
            // query parameters.
            startActivity(myIntent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.premium_no_iter_cancellazione), Toast.LENGTH_LONG).show();
        }
    }

    //Recupero il token dell'offerta sulla quale ho cliccato e il productDetailis a cui fa riferimento
    public void getPremiumPurchase(View view) {
        TCCApplication application = (TCCApplication) getTccApplication();
        // getCheckedRadioButtonId returns -1 when no button is checked; keys start at 0, so -1
        // never matches and the toast branch runs.
        if (application != null && application.billingClient != null && radioOffers != null && radioOffers.size() > 0 && radioOffers.containsKey(subscriptionsGroup.getCheckedRadioButtonId())) {
            String token = radioOffers.get(subscriptionsGroup.getCheckedRadioButtonId()).offer.offerToken;
            ProductDetails details = radioOffers.get(subscriptionsGroup.getCheckedRadioButtonId()).details;

            // Parametri del prodotto scelto
            l3_2 paramsBuilder = new l3_2((Object) null);
            paramsBuilder.b = details;
            if (details.getOneTimePurchaseOfferDetails() != null) {
                details.getOneTimePurchaseOfferDetails().getClass();
                paramsBuilder.c = details.getOneTimePurchaseOfferDetails().a;
            }

            // Assigned after the one-time-offer branch, so c always ends up holding the chosen
            // offer's token, whatever that branch set.
            paramsBuilder.c = token;

            // Both checks run after the fields are set; a null offer token stops the purchase with
            // an exception instead of a toast.
            if (paramsBuilder.b == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            if (token == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
            }

            // Parametri del flusso di acquisto
            ArrayList<ProductDetailsParams> paramsList = new ArrayList<>(ListFactory.singletonList(new ProductDetailsParams(paramsBuilder)));
            // The list built from a single-element list always holds exactly one entry, so this
            // check and the loops below all pass.
            boolean hasProducts = !paramsList.isEmpty();
            if (!hasProducts) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }

            ProductDetailsParams firstParams = paramsList.get(0);
            // Products after the first must share its type, with play_pass_subs exempt. With one
            // entry, i is never above 0.
            for (int i = 0; i < paramsList.size(); i++) {
                ProductDetailsParams currentParams = paramsList.get(i);
                if (currentParams == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
                if (i != 0) {
                    ProductDetails currentDetails = currentParams.a;
                    if (!currentDetails.d.equals(firstParams.a.d) && !currentDetails.d.equals("play_pass_subs")) {
                        throw new IllegalArgumentException("All products should have same ProductType.");
                    }
                }
            }

            String packageName = firstParams.a.b.optString("packageName");
            for (ProductDetailsParams currentParams : paramsList) {
                // Products must share one package name unless either side is play_pass_subs; the
                // single entry is compared with itself.
                if (!firstParams.a.d.equals("play_pass_subs") && !currentParams.a.d.equals("play_pass_subs")
                        && !packageName.equals(currentParams.a.b.optString("packageName"))) {
                    throw new IllegalArgumentException("All products must have the same package name.");
                }
            }

            BillingFlowParams billingFlowParams = new BillingFlowParams();
            // a is true whenever the first product has a non-empty packageName value.
            billingFlowParams.a = hasProducts && !paramsList.get(0).a.b.optString("packageName").isEmpty();
            billingFlowParams.b = null;
            billingFlowParams.c = null;

            // TextUtils.isEmpty(null) is true, so hasOldPurchase and hasExternalTransaction are
            // both false and this check never throws.
            boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
            boolean hasExternalTransaction = !TextUtils.isEmpty(null);
            if (hasOldPurchase && hasExternalTransaction) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }

            j_2 updateParams = new j_2((a) null);
            updateParams.d = null;
            updateParams.b = 0;
            updateParams.c = 0;
            updateParams.e = null;
            billingFlowParams.d = updateParams;
            // f stays an empty list, so the sku-based branches below see no items.
            billingFlowParams.f = new ArrayList<>();
            billingFlowParams.g = false;
            billingFlowParams.e = e_2.k(paramsList);

            // Avvio il flusso di acquisto
            BillingClientImpl client = application.billingClient;
            BillingOutcome result;
            // A purchase is attempted only when the client has a listener; otherwise
            // LISTENER_MISSING is logged but not passed to client.c.
            if (client.d != null && ((ListenerHolder) client.d.c).listener != null) {
                // Each failure path from here logs the result with its own numeric code, then
                // passes it to client.c.
                if (!client.isReady()) {
                    result = BillingResults.SERVICE_DISCONNECTED;
                    client.f.log(m3_2.X(2, 2, result));
                    client.c(result);
                } else {
                    ArrayList skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(billingFlowParams.f);
                    e_2 productParamsList = billingFlowParams.e;
                    Iterator skuIterator = skuDetailsList.iterator();
                    // skuDetailsList was copied from the empty f, so the iterator yields null
                    // here.
                    com.google.android.exoplayer2.util.a.s(skuIterator.hasNext() ? skuIterator.next() : null);
                    Iterator paramsIterator = productParamsList.iterator();
                    // The first product params entry supplies the id and type sent with the
                    // request; it is non-null because the list holds one entry.
                    ProductDetailsParams selectedParams = (ProductDetailsParams) (paramsIterator.hasNext() ? paramsIterator.next() : null);
                    String productId = selectedParams.a.c;
                    String productType = selectedParams.a.d;

                    // A "subs" product is refused unless the client's i flag is set.
                    if (productType.equals("subs") && !client.i) {
                        p_2.e("BillingClient", "Current client doesn't support subscriptions.");
                        result = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
                        client.f.log(m3_2.X(9, 2, result));
                        client.c(result);
                    } else {
                        // Any non-default value makes this true. Because a is true whenever a
                        // package name exists, a product with a package name always needs
                        // client.k.
                        boolean extraParamsSet = !(billingFlowParams.b == null && billingFlowParams.c == null
                                && billingFlowParams.d.e == null && billingFlowParams.d.j() == 0
                                && billingFlowParams.d.l() == 0 && !billingFlowParams.a && !billingFlowParams.g);

                        if (extraParamsSet && !client.k) {
                            p_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                            result = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
                            client.f.log(m3_2.X(18, 2, result));
                            client.c(result);
                        } else if (skuDetailsList.size() > 1 && !client.o) {
                            p_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                            result = BillingResults.MULTI_ITEM_NOT_SUPPORTED;
                            client.f.log(m3_2.X(19, 2, result));
                            client.c(result);
                        } else if (!productParamsList.isEmpty() && !client.p) {
                            p_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            result = BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED;
                            client.f.log(m3_2.X(20, 2, result));
                            client.c(result);
                        } else {
                            // Leaving the label with break skips the rest of the launch once
                            // result has been set.
                            launchFlow:
                            {
                                Future future;
                                int failureCode;
                                // When k is set, a full extras bundle goes to a BuyTask; otherwise
                                // a QueryTask carries only the id and type. Each path keeps its
                                // own code for logging a null response.
                                if (client.k) {
                                    boolean pendingPurchases = client.l;
                                    boolean alternativeBilling = client.s;
                                    String libraryVersion = client.b;

                                    Bundle extraParams = new Bundle();
                                    extraParams.putString("playBillingLibraryVersion", libraryVersion);
                                    // A non-zero l() value takes priority over j() as the
                                    // proration mode.
                                    if (billingFlowParams.d.l() != 0) {
                                        extraParams.putInt("prorationMode", billingFlowParams.d.l());
                                    } else if (billingFlowParams.d.j() != 0) {
                                        extraParams.putInt("prorationMode", billingFlowParams.d.j());
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                        extraParams.putString("accountId", billingFlowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                        extraParams.putString("obfuscatedProfileId", billingFlowParams.c);
                                    }
                                    if (billingFlowParams.g) {
                                        extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        List skusToReplace = Arrays.asList(new String[]{null});
                                        extraParams.putStringArrayList("skusToReplace", new ArrayList<>(skusToReplace));
                                    }
                                    if (!TextUtils.isEmpty((String) billingFlowParams.d.d)) {
                                        extraParams.putString("oldSkuPurchaseToken", (String) billingFlowParams.d.d);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty((String) billingFlowParams.d.e)) {
                                        extraParams.putString("originalExternalTransactionId", (String) billingFlowParams.d.e);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("paymentsPurchaseParams", null);
                                    }
                                    if (pendingPurchases) {
                                        extraParams.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (alternativeBilling) {
                                        extraParams.putBoolean("enableAlternativeBilling", true);
                                    }

                                    // skuDetailsList is empty here, since f was empty, so the
                                    // ProductDetails branch below is the one taken.
                                    if (!skuDetailsList.isEmpty()) {
                                        ArrayList<String> skuTokens = new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        Iterator skuTokenIterator = skuDetailsList.iterator();
                                        if (skuTokenIterator.hasNext()) {
                                            com.google.android.exoplayer2.util.a.s(skuTokenIterator.next());
                                            throw null;
                                        }
                                        if (!skuTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens", skuTokens);
                                        }
                                        if (skuDetailsList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                            if (1 < skuDetailsList.size()) {
                                                com.google.android.exoplayer2.util.a.s(skuDetailsList.get(1));
                                                throw null;
                                            }
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        // The size minus one capacity is 0 for the single product,
                                        // and additional skus are added only for entries after the
                                        // first.
                                        ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> skuTokens = new ArrayList<>();
                                        ArrayList<String> offerTokens = new ArrayList<>();
                                        ArrayList<String> docIds = new ArrayList<>();
                                        for (int i = 0; i < productParamsList.size(); i++) {
                                            ProductDetailsParams itemParams = (ProductDetailsParams) productParamsList.get(i);
                                            ProductDetails itemDetails = itemParams.a;
                                            // Products with an empty g contribute no sku details
                                            // token; the offer token from b is added for every
                                            // entry.
                                            if (!itemDetails.g.isEmpty()) {
                                                skuTokens.add(itemDetails.g);
                                            }
                                            offerTokens.add(itemParams.b);
                                            if (!TextUtils.isEmpty(itemDetails.h_3)) {
                                                docIds.add(itemDetails.h_3);
                                            }
                                            if (i > 0) {
                                                additionalSkus.add(((ProductDetailsParams) productParamsList.get(i)).a.c);
                                                additionalSkuTypes.add(((ProductDetailsParams) productParamsList.get(i)).a.d);
                                            }
                                        }
                                        // This key is always set in this branch, so the check
                                        // below depends only on client.m.
                                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                        if (!skuTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens", skuTokens);
                                        }
                                        if (!docIds.isEmpty()) {
                                            extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                                        }
                                        if (!additionalSkus.isEmpty()) {
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }

                                    // Without m, the flow ends with OFFER_TOKENS_NOT_SUPPORTED and
                                    // the break skips the launch.
                                    if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
                                        result = BillingResults.OFFER_TOKENS_NOT_SUPPORTED;
                                        client.f.log(m3_2.X(21, 2, result));
                                        client.c(result);
                                        break launchFlow;
                                    }

                                    boolean hasPackageName;
                                    // hasPackageName feeds the API version choice below.
                                    if (!TextUtils.isEmpty(selectedParams.a.b.optString("packageName"))) {
                                        extraParams.putString("skuPackageName", selectedParams.a.b.optString("packageName"));
                                        hasPackageName = true;
                                    } else {
                                        hasPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("accountName", null);
                                    }

                                    // A PROXY_PACKAGE extra on this activity's own intent is
                                    // forwarded along with that package's version name. If the
                                    // package is not installed, the literal "package not found" is
                                    // sent instead.
                                    Intent intent = getIntent();
                                    if (intent == null) {
                                        p_2.e("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                        extraParams.putString("proxyPackage", proxyPackage);
                                        try {
                                            extraParams.putString("proxyPackageVersion",
                                                    client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            extraParams.putString("proxyPackageVersion", "package not found");
                                        }
                                    }

                                    // Version 17 needs p and products, 15 needs n and a package
                                    // name, 9 needs l, and 6 is the fallback. Because the earlier
                                    // check rejects products when p is false, a flow that reaches
                                    // here with products always picks 17.
                                    int apiVersion = client.p && !productParamsList.isEmpty() ? 17 : client.n && hasPackageName ? 15 : client.l ? 9 : 6;
                                    // 5000 ms is given as the task timeout, matching the wait on
                                    // the future below.
                                    future = client.f(new BuyTask(client, apiVersion, productId, productType, billingFlowParams, extraParams), 5000L, null, client.c);
                                    failureCode = 78;
                                } else {
                                    future = client.f(new QueryTask(client, productId, productType, 0), 5000L, null, client.c);
                                    failureCode = 80;
                                }

                                try {
                                    // A null future means the task was not started, and the flow
                                    // reports a disconnected service.
                                    if (future == null) {
                                        result = BillingResults.SERVICE_DISCONNECTED;
                                        client.f.log(m3_2.X(25, 2, result));
                                        client.c(result);
                                    } else {
                                        // Blocks the calling thread for up to 5000 ms waiting for
                                        // the response bundle.
                                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = p_2.a(response, "BillingClient");
                                        String debugMessage = p_2.c(response, "BillingClient");
                                        // A non-zero code becomes the result; it is logged with
                                        // code 23 when a bundle came back, otherwise with the
                                        // path's failureCode of 78 or 80.
                                        if (responseCode != 0) {
                                            p_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                            result = BillingResults.create(responseCode, debugMessage);
                                            client.f.log(m3_2.X(response != null ? 23 : failureCode, 2, result));
                                            client.c(result);
                                        } else {
                                            // On code 0, the PendingIntent from BUY_INTENT is
                                            // handed to ProxyBillingActivity, which is started
                                            // from this activity, and the result is OK.
                                            Intent buyIntent = new Intent(this, ProxyBillingActivity.class);
                                            buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                            startActivity(buyIntent);
                                            result = BillingResults.OK;
                                        }
                                    }
                                } catch (TimeoutException | CancellationException e) {
                                    // A timeout or cancellation while waiting is reported as
                                    // SERVICE_TIMEOUT with code 4; any other exception below is
                                    // treated as a disconnected service with code 5.
                                    p_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                    result = BillingResults.SERVICE_TIMEOUT;
                                    client.f.log(m3_2.X(4, 2, result));
                                    client.c(result);
                                } catch (Exception e) {
                                    p_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                    result = BillingResults.SERVICE_DISCONNECTED;
                                    client.f.log(m3_2.X(5, 2, result));
                                    client.c(result);
                                }
                            }
                        }
                    }
                }
            } else {
                // Unlike the other failures, this result is only logged and not passed to
                // client.c.
                result = BillingResults.LISTENER_MISSING;
                client.f.log(m3_2.X(12, 2, result));
            }

            // Every branch above assigns result, so its response code is always available to log
            // here.
            Log.v("TCC BILLING", "Flusso di acquisto: " + result.responseCode);
        } else {
            // Shown when there is no billing client or no checked offer that has a radioOffers
            // entry.
            Toast.makeText(this, getResources().getString(R.string.premium_no_iter_acquisto), Toast.LENGTH_LONG).show();
        }
    }

    public static final int ZERO = 0;
}
