/* Stand-in for AppLovin MAX's MaxInterstitialAd: no network; a load readies a blank ad, and showing it reports it displayed, then hidden. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final MaxAd ad = new MaxAd() {};
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {}

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() { return ready; }

    public void showAd() {
        if (!ready) return;
        ready = false;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onAdDisplayed(ad));
        main.post(() -> listener.onAdHidden(ad));
    }
}
