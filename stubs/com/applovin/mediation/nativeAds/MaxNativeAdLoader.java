/* Stand-in for AppLovin MAX's MaxNativeAdLoader: no network; a load hands over a blank MaxNativeAdView and ad. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) { this.context = context; }

    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd() {}));
    }

    /* A blank ad holds nothing, so letting it go needs no work. */
    public void destroy(MaxAd ad) {}

    public void destroy() {}
}
