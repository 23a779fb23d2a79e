package com.tcc.android.common;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import adconfig.AdConfig;

import app.base.HostActivity;
import app.tcc.ads.AdConfigHolder;
import app.util.HttpUtil;

import billing.BillingClientImpl;
import billing.BillingOutcome;
import billing.ProductDetails;

import com.android.billingclient.api.Purchase;
import com.tcc.android.tuttob.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app: billing state, the ad configuration and push registration at start.
 */
public class TCCApplication extends Application {
    public static final List<String> subscriptionSkus = new ArrayList<>();

    public final Map<String, ProductDetails> productDetails = new LinkedHashMap<>();
    public Purchase purchase;
    public BillingClientImpl billingClient;
    public String subscriptionSku;

    @Override
    public void onCreate() {
        super.onCreate();
        // BILLING: create billingClient, query productDetails and purchases
        if (subscriptionSkus.isEmpty()) {
            subscriptionSkus.addAll(Arrays.asList(getResources().getStringArray(R.array.premium_skus)));
        }
        billingClient = new BillingClientImpl(this, this::onPurchasesUpdated);
        for (ProductDetails details : billingClient.queryProductDetails(subscriptionSkus)) {
            productDetails.put(details.c, details);
        }
        restorePurchases();
        // PUSH: registers this installation's push token
        app.launch.AppLaunchUtils.initPushMessaging(this);
        // ADS: fetches the ad configuration
        getAdConfig(null);
    }

    // ADS: the ad configuration
    private volatile AdConfig adConfig;
    /** The latest download of the ad configuration. */
    public Thread adConfigDownload;

    /**
     * The ad configuration: what the cache file holds (empty when there is none), refreshed in the
     * background from the server whenever no download runs. The app fetches it at start.
     */
    public AdConfig getAdConfig(HostActivity activity) {
        AdConfigHolder holder = new AdConfigHolder(this);
        if (adConfig == null) {
            adConfig = readAdConfig(holder);
        }
        if (adConfigDownload == null || !adConfigDownload.isAlive()) {
            String url = "https://" + getString(R.string.url_code) + ".articles.v1.contentapi.example/?action=adconfig";
            adConfigDownload = new Thread(() -> {
                Path file = Paths.get((String) holder.value);
                Path temp = Paths.get(holder.value + ".tmp");
                try (InputStream in = HttpUtil.openStream(new URL(url))) {
                    Files.copy(in, temp, StandardCopyOption.REPLACE_EXISTING);
                    Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
                    adConfig = readAdConfig(holder);
                } catch (IOException e) {
                    // The cached configuration stays.
                }
            });
            adConfigDownload.start();
        }
        return adConfig;
    }

    /** Parses the cache file the kind-12 holder names; none or no JSON gives an empty configuration. */
    private static AdConfig readAdConfig(AdConfigHolder holder) {
        try {
            String text = new String(Files.readAllBytes(Paths.get((String) holder.value)), StandardCharsets.UTF_8);
            return holder.parseConfig(new JSONObject(text));
        } catch (IOException | JSONException e) {
            return new AdConfig((Context) holder.target);
        }
    }

    // BILLING: asks the billing stand-in for the purchases again
    public void restorePurchases() {
        purchase = null;
        for (Purchase found : billingClient.queryPurchases()) {
            acknowledge(found);
        }
        if (purchase == null) {
            // Nothing applied: the preferences still change, so the premium screen hears of it
            subscriptionSku = null;
            setSubscribed(this, false);
        }
    }

    // BILLING: the purchase flow's listener; purchases made are acknowledged and applied
    private void onPurchasesUpdated(BillingOutcome result, List<Purchase> purchases) {
        Log.v("TCC BILLING", "Purchase result: " + result.responseCode + " " + result.debugMessage);
        if (result.responseCode == 0 && purchases != null) {
            for (Purchase found : purchases) {
                acknowledge(found);
            }
        }
    }

    // BILLING: once acknowledged, AdConfigHolder.onBillingResult applies the purchase
    private void acknowledge(Purchase found) {
        billingClient.acknowledge(found, new AdConfigHolder(this, found, 3)::onBillingResult);
    }

    public static void setSubscribed(TCCApplication application, boolean subscribed) {
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean("tccPreferenceIsPremium", subscribed)
                .putLong("tccPreferenceLastPremiumCheck", System.currentTimeMillis())
                .apply();
    }
}
