/* Stand-in for Play Billing's Purchase: a completed purchase, not yet acknowledged, with its token. */
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;

    Purchase(String purchaseToken) { this.purchaseToken = purchaseToken; }

    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return false; }
    public String getPurchaseToken() { return purchaseToken; }

    public interface PurchaseState {
        int PURCHASED = 1;
    }
}
