/* Stand-in for AppLovin MAX's MaxAdFormat: the banner format, 50 dp high. */
package com.applovin.mediation;

import android.content.Context;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    private MaxAdFormat() {}

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) { return new AppLovinSdkUtils.Size(50); }
}
