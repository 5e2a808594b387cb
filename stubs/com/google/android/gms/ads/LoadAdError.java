/* Stand-in for Google Mobile Ads' LoadAdError: the error of a load that got no ad. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
