/* Stand-in for AppLovin MAX's MaxAdView: a blank FrameLayout banner; no network, a load just reports loaded. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) { super(activity); }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void setExtraParameter(String key, String value) {}

    /* A blank banner holds nothing, so letting it go needs no work. */
    public void destroy() {}

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new MaxAd() {}));
    }
}
