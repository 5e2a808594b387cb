/* Stand-in for Google Mobile Ads' formats.UnifiedNativeAd: a type only; the stand-in never makes one. */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
