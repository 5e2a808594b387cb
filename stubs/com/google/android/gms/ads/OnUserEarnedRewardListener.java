/* Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: a blank ad earns no reward, so it is never called. */
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward();
}
