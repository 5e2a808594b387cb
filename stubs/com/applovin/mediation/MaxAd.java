/* Stand-in for AppLovin MAX's MaxAd: a blank ad handle. */
package com.applovin.mediation;

public interface MaxAd {
}
