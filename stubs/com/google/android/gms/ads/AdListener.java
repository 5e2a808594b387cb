/* Stand-in for Google Mobile Ads' AdListener: empty callbacks to override. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {}
}
