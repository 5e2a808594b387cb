/* Stand-in for Google Mobile Ads' RewardedAd: a type only; the stand-in never makes one. */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
