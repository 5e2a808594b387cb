/*
 * Shows the how-to-play screen, whose back image button closes the activity. It also holds a
 * native ad loader. When an ad arrives, the loader destroys any ad already held, keeps the new one
 * in native_Ad, and inflates a native banner view. It fills that view through
 * Utils.BannerUnifiedNativeAdView and swaps it into the placeholder frame. If loading fails, it
 * hides the ad container.
 */
package com.lanrenia.teofl.ielts.test.vocabulary

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils

class HowtoPlayActivity : AppCompatActivity() {

    /**
     * Null until the first ad loads; after that it holds the ad on screen so it can be destroyed
     * when a newer one replaces it.
     */
    private var native_Ad: NativeAd? = null
    private fun refreshAd()
    {

        val builder: AdLoader.Builder = AdLoader.Builder(this@HowtoPlayActivity, Utils.native_advance)

        // Runs on each successful load; the old ad is destroyed before the field is overwritten,
        // so at most one ad is held at a time.
        builder.forNativeAd { nativeAd -> // OnNativeAdLoadedListener implementation.
            val adContainer = findViewById<LinearLayout>(R.id.nativead)
            if (adContainer != null) {
                adContainer.visibility = View.VISIBLE
            }
            if (native_Ad != null) {
                native_Ad!!.destroy()
            }
            native_Ad = nativeAd
            val adFrame =
                findViewById<FrameLayout>(R.id.fl_adplaceholder3)
            val adView =
                layoutInflater.inflate(R.layout.nativebanner, null) as NativeAdView
            Utils.BannerUnifiedNativeAdView(native_Ad!!, adView)
            // Clearing first leaves a single ad view in the frame even when this callback runs
            // again.
            adFrame.removeAllViews()
            adFrame.addView(adView)
        }

        val adOptions: NativeAdOptions = NativeAdOptions.Builder()
            .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // On failure the whole container is hidden, so no empty ad space remains on
                // screen.
                val ll: LinearLayout = findViewById(R.id.nativead)
                ll.visibility = View.GONE
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_howto_play)

        val mback = findViewById<ImageView>(R.id.backbtn)
        mback.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })


    }
}
