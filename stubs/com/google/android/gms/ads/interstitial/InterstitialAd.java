/* Stand-in for Google Mobile Ads' InterstitialAd: a type only; the stand-in never makes one. */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
