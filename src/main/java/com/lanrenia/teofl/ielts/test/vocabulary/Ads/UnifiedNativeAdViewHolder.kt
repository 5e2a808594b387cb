/*
 * RecyclerView holder for a native ad row. It finds the NativeAdView in the row layout and
 * registers the media, headline, body, call-to-action and icon views on it so an ad can be bound
 * to them. The layout must contain R.id.adView, or the !! calls throw when the holder is created.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.Ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanrenia.teofl.ielts.test.vocabulary.R

class UnifiedNativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var adView: NativeAdView? = view.findViewById<NativeAdView>(R.id.adView)
        private set

    init {
        adView!!.mediaView = adView!!.findViewById<MediaView>(R.id.ad_media)
        adView!!.headlineView = adView!!.findViewById(R.id.ad_headline)
        adView!!.bodyView = (adView!!.findViewById(R.id.ad_body))
        adView!!.callToActionView = adView!!.findViewById(R.id.ad_call_to_action_main)
        adView!!.iconView = adView!!.findViewById(R.id.ad_app_icon)

    }
}
