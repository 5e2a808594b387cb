/* Stand-in for Google Mobile Ads' AdError: a bare error. */
package com.google.android.gms.ads;

public class AdError {
}
