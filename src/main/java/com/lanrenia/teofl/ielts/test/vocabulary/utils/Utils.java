/*
 * Holds the app's ad unit ids and two kinds of helper. The network check has a silent form and a
 * wrapper that adds a toast. The ad routine copies a native ad's headline, body, call to action
 * and icon into an ad layout's views, then hands the ad to that view, and the splash routine
 * reuses the same binding.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanrenia.teofl.ielts.test.vocabulary.R;

public class Utils {
    public static String interstitialAd_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String native_advance = "YOUR_NATIVE_AD_UNIT_ID";
    public static String native_advance_splash = "YOUR_NATIVE_SPLASH_AD_UNIT_ID";
    public static String reward_ad_id_category = "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID";

    public static String getInterstitialAd_id() {
        return interstitialAd_id;
    }

    public static String getNative_advance() {
        return native_advance;
    }

    /**
     * Whether a network is connected; when none is, the user is told so with a short toast.
     */
    public static boolean isInternetAvailable(Context context) {
        // The silent check does the work and this wrapper only adds the toast, so callers that
        // must not show one call the other method directly.
        boolean available = isInternetAvailable_for_popup(context);
        if (!available) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    public static boolean isInternetAvailable_for_popup(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so null counts as offline
        // rather than failing.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Fills the ad view's headline, body, call to action and icon from the ad, then binds the ad.
     */
    public static void BannerUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The views must be registered before the getters below are read, because each getter
        // returns what was set here.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_main));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift for ads
        // without an icon.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Binding comes last, once every registered view holds its content.
        adView.setNativeAd(nativeAd);
    }

    /**
     * This reuses the same ids, so the splash layout must also contain ad_headline, ad_body,
     * ad_call_to_action_main and ad_app_icon.
     */
    public static void populateFullAdavanceNative_Splash(NativeAd nativeAd, NativeAdView adView) {
        BannerUnifiedNativeAdView(nativeAd, adView);
    }
}
