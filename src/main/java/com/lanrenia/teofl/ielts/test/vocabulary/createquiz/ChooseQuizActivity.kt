/*
 * Lets the user pick an IELTS, TOEFL or TOEIC quiz while showing ads around the screen. onCreate
 * loads an interstitial first, then builds an AppLovin MAX banner when a connection is available
 * or hides the ad containers when it is not. Each quiz button writes its type to the Paper book
 * under quiz_type and passes a LevelsActivity intent to EnvyConstants.show_inter_ad. The native-ad
 * loader and the banner both render into the same fl_adplaceholder3 frame. onDestroy releases the
 * banner.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.createquiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanrenia.teofl.ielts.test.vocabulary.Ads.EnvyConstants
import com.lanrenia.teofl.ielts.test.vocabulary.Ads.EnvyLoadShowInter
import com.lanrenia.teofl.ielts.test.vocabulary.R
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils

import io.paperdb.Paper

class ChooseQuizActivity : AppCompatActivity() {
    var backbtn: ImageView? = null
    var ielts_btn: Button? = null
    var toefl_btn: Button? = null
    var toeic_btn: Button? = null

    private var adViewMax: MaxAdView? = null
    private var native_Ad: NativeAd? = null
    private var envy_inter: EnvyLoadShowInter? = null


    /**
     * Holds the interstitial id that loadInterFirst reads from Utils just before it starts
     * loading.
     */
    private var google_ad_ids: String? = null

    /**
     * Must run after onCreate assigns envy_inter, otherwise the !! throws; onCreate calls it as
     * its first step after setContentView.
     */
    private fun loadInterFirst() {
        google_ad_ids = Utils.getInterstitialAd_id()
        envy_inter!!.loadInterstitial(this, google_ad_ids!!)
    }


    /**
     * Requests a single Google native ad. On success it reveals the nativead container, replaces
     * any ad it already holds and renders the new one through a nativebanner layout. On failure it
     * hides the container instead.
     */
    private fun refreshAd() {
        val builder = AdLoader.Builder(this, Utils.getNative_advance())
        builder.forNativeAd { nativeAd ->
            val rl = findViewById<LinearLayout?>(R.id.nativead)
            rl?.visibility = View.VISIBLE
            // The old native ad is destroyed before its reference is overwritten, because it could
            // not be released once nothing points to it.
            if (native_Ad != null) {
                native_Ad!!.destroy()
            }
            native_Ad = nativeAd
            val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder3)
            val adView = layoutInflater
                .inflate(R.layout.nativebanner, null) as NativeAdView
            Utils.BannerUnifiedNativeAdView(native_Ad!!, adView)
            // Clearing the frame first means each successful load leaves exactly one ad view in
            // the placeholder.
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
        val adOptions = NativeAdOptions.Builder()
            .build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                val rl = findViewById<LinearLayout?>(R.id.nativead)
                rl!!.visibility = View.GONE
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Builds a full-width MAX banner whose height is the adaptive banner height for this device,
     * converted from dp to pixels. It adds the banner to fl_adplaceholder3 and starts the load.
     * Every listener callback is empty, so a failed load leaves the empty view in place.
     */
    fun createBannerAd() {
        adViewMax = MaxAdView("YOUR_AD_UNIT_ID", this)
        adViewMax!!.setListener(object : MaxAdViewAdListener {
            override fun onAdExpanded(ad: MaxAd) {}
            override fun onAdCollapsed(ad: MaxAd) {}
            override fun onAdLoaded(ad: MaxAd) {}
            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) {}

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }
        })
        val heightDp = MaxAdFormat.BANNER.getAdaptiveSize(this).height
        // Set adaptive banner height in pixels
        val adaptiveHeightPx = AppLovinSdkUtils.dpToPx(this, heightDp)
        adViewMax!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adaptiveHeightPx)
        // Tells MAX to serve an adaptive banner that matches the adaptive height set just above.
        adViewMax!!.setExtraParameter("adaptive_banner", "true")
        val layout = findViewById<ViewGroup>(R.id.fl_adplaceholder3)
        layout.addView(adViewMax)
        adViewMax!!.loadAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_quiz)
        envy_inter = EnvyLoadShowInter.getInstance(this)
        loadInterFirst()
        // The banner is created only when Utils reports a connection. Offline, both ad containers
        // are hidden and adViewMax stays null.
        if (Utils.isInternetAvailable(this)) {
            val layout = findViewById<RelativeLayout?>(R.id.ad_main)
            layout?.visibility = View.VISIBLE
            val native_layout = findViewById<LinearLayout?>(R.id.nativead)
            native_layout?.visibility = View.VISIBLE
            createBannerAd()
        } else {
            val layout = findViewById<RelativeLayout?>(R.id.ad_main)
            layout?.visibility = View.GONE
            val native_layout = findViewById<LinearLayout?>(R.id.nativead)
            native_layout?.visibility = View.GONE
        }

        // Paper has to be initialised before any button handler writes to the book.
        Paper.init(this)
        backbtn = findViewById(R.id.backbtn)
        ielts_btn = findViewById(R.id.ielts_btn)
        toefl_btn = findViewById(R.id.toefl_btn)
        toeic_btn = findViewById(R.id.toeic_btn)
        backbtn?.setOnClickListener {
            finish()
        }
        // The three handlers differ only in the quiz_type value they store. The intent is handed
        // to show_inter_ad rather than started here.
        ielts_btn?.setOnClickListener {
            Paper.book().write("quiz_type", "ielts")
            val intent = Intent(this@ChooseQuizActivity, LevelsActivity::class.java)
            EnvyConstants.show_inter_ad(this@ChooseQuizActivity, intent)

        }
        toefl_btn?.setOnClickListener {
            Paper.book().write("quiz_type", "toefl")
            val intent = Intent(this@ChooseQuizActivity, LevelsActivity::class.java)
            EnvyConstants.show_inter_ad(this@ChooseQuizActivity, intent)
        }
        toeic_btn?.setOnClickListener {
            Paper.book().write("quiz_type", "toeic")
            val intent = Intent(this@ChooseQuizActivity, LevelsActivity::class.java)
            EnvyConstants.show_inter_ad(this@ChooseQuizActivity, intent)
        }
    }

    /**
     * Releases the banner before the activity is torn down. The ?. covers the offline case, where
     * the banner was never created.
     */
    override fun onDestroy() {
        adViewMax?.destroy()
        super.onDestroy()
    }
}
