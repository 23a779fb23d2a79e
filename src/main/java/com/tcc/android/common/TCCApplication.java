package com.tcc.android.common;

import android.app.Application;
import android.preference.PreferenceManager;

import adconfig.AdConfig;

import app.base.HostActivity;

import billing.BillingClientImpl;
import billing.ProductDetails;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        // PUSH: AppLaunchUtils.initPushMessaging(this)
    }

    // ADS: the ad configuration
    public AdConfig getAdConfig(HostActivity activity) {
        return new AdConfig(this);
    }

    // BILLING: asks the billing stand-in for the purchases again
    public void restorePurchases() {
    }

    public static void setSubscribed(TCCApplication application, boolean subscribed) {
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean("tccPreferenceIsPremium", subscribed)
                .putLong("tccPreferenceLastPremiumCheck", System.currentTimeMillis())
                .apply();
    }
}
