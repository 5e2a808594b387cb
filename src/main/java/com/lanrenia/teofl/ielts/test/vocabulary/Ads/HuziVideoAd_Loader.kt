/*
 * Holds process-wide rewarded video state in a companion object; showvideo_Ad returns the held
 * RewardedAd, which can be null.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.Ads

import com.google.android.gms.ads.rewarded.RewardedAd

class HuziVideoAd_Loader {

    companion object {
        var isloading = false
        private var rewardedAd: RewardedAd? = null
        var video_ad = "VIDEO_AD"

        fun showvideo_Ad(): RewardedAd? {
            return rewardedAd
        }
    }

}
