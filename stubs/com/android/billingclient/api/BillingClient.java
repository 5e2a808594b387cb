/*
 * Stand-in for Play Billing's BillingClient: no network; connecting succeeds, and the store
 * answers unpaid (BILLING_UNAVAILABLE, no sku details) unless a test calls
 * setTestPurchasesEnabled(true), under which it lists the asked skus, completes purchases and
 * acknowledges them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static boolean testPurchasesEnabled;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    /* For tests only; nothing in the app calls it. */
    public static void setTestPurchasesEnabled(boolean enabled) { testPurchasesEnabled = enabled; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    /**
     * Always reports OK on the main looper without binding to Play, and never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!testPurchasesEnabled) {
            main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new SkuDetails(sku));
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Shows no purchase screen and ignores activity and params; with test purchases on, it reports
     * one purchase with a random token.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!testPurchasesEnabled) return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        List<Purchase> purchases = Collections.singletonList(new Purchase(UUID.randomUUID().toString()));
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = testPurchasesEnabled ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() { return this; }
        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        /**
         * Builds without checks, unlike Play Billing, which throws when no listener or
         * pending-purchase support is set.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
