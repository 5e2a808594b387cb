/*
 * Shows a splash screen that counts a progress bar from its starting value up to 100 and then
 * opens MainActivity, while ads load alongside it. When the device is online, onCreate starts
 * loading an AppLovin MAX interstitial and, through createNativeAd, a MAX native ad that replaces
 * the loading views once it arrives; offline, the ad area and loading views are hidden. A
 * background thread drives the count and hands each step to the main thread through hdlr. The step
 * that reaches 100 calls next_screen and shows the interstitial only if it has loaded by then.
 * refreshAd can fill the same placeholder from a Google native ad instead.
 */
package com.lanrenia.teofl.ielts.test.vocabulary

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils

import io.paperdb.Paper

class SplashActivity : AppCompatActivity() {
    /**
     * Spinner shown while the native ad loads; it is separate from the pBar1 bar that counts the
     * splash time.
     */
    var progressBar: ProgressBar? = null
    var progrestext:TextView?=null
    /**
     * Counter written by the background thread and read by each posted step when that step runs,
     * so a step shows the value current at that moment, not the one it was posted with.
     */
    var i: Int = 0
    /**
     * Google native ad, kept so refreshAd can destroy it when a newer one arrives.
     */
    private var native_Ad: NativeAd? = null
    var native_layout: LinearLayout? = null
    var ad_main: RelativeLayout? = null

    var interstitialAd: MaxInterstitialAd? = null
    /**
     * Current MAX native ad, destroyed when a replacement loads and again in onDestroy.
     */
    var nativeAd:MaxAd?=null
    var nativeAdLoader:MaxNativeAdLoader?=null

    var tv_loading: TextView? = null

    /**
     * Created while the activity is built on the main thread, so its posted steps run there.
     */
    val hdlr = Handler()

    var TAG = "new_interstitial_load"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Paper storage is set up before anything else on this screen can use it.
        Paper.init(this)


        if (Utils.isInternetAvailable(this)) {
            AppLovinSdk.getInstance(this).settings.testDeviceAdvertisingIds =
                listOf("TEST_DEVICE_ADVERTISING_ID")

            // Loading starts here so the ad has the whole count, about six seconds when starting
            // from 0, to become ready.
            interstitialAd = MaxInterstitialAd(
                    "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this
            )
            interstitialAd?.apply {
                setListener(object : MaxAdListener {
                    override fun onAdLoaded(ad: MaxAd) {
                    }

                    override fun onAdDisplayed(ad: MaxAd) {
                        Log.e(TAG, "onAdDisplayed")
                    }

                    override fun onAdHidden(ad: MaxAd) {
                        Log.e(TAG, "onAdHidden")
                    }

                    override fun onAdClicked(ad: MaxAd) {
                        Log.e(TAG, "onAdClicked")
                    }

                    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                        Log.e(TAG, "onAdLoadFailed")
                        // Clearing the field makes the check done when the count reaches 100 skip
                        // showing this ad.
                        interstitialAd = null
                    }

                    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                        Log.e(TAG, "onAdDisplayFailed")
                        interstitialAd = null
                    }

                })
            }
            interstitialAd?.loadAd()

        }
        ad_main = findViewById<RelativeLayout>(R.id.ad_stars)
        native_layout = findViewById<LinearLayout>(R.id.adLayoutall)
        progressBar = findViewById<ProgressBar>(R.id.progressbar)
        tv_loading = findViewById(R.id.tv_loading)


        // Online, the ad area and its loading views stay visible until the native ad replaces
        // them; offline, they are hidden up front because no ad will be requested.
        if (Utils.isInternetAvailable(this)) {
            ad_main?.visibility = View.VISIBLE
            native_layout?.visibility = View.VISIBLE

            createNativeAd()

        } else {
            ad_main?.visibility = View.INVISIBLE
            native_layout?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            tv_loading?.visibility = View.GONE
        }





        progrestext = findViewById(R.id.progrestext)
        val pbar = findViewById<ProgressBar>(R.id.pBar1)
        // The count starts from whatever progress the layout gives the bar; from 0 it takes 100
        // steps of 60 ms, about six seconds.
        i = pbar.progress

        Thread(Runnable {
            // Counts from the bar's starting progress up to 100 on a background thread and posts
            // each step to the main thread, since views may only be touched there.
            // Leaving the screen with back finishes it and ends the count.
            while (i < 100 && !isFinishing) {   //timer code
                i += 1
                // Update the progress bar and display the
                //current value in the text view
                hdlr.post(Runnable {
                    val progress = findViewById<ProgressBar>(R.id.pBar1)
                    progress.progress = i
                    progrestext!!.setText("$i%")
                    // Reaching 100 is the only point that leaves this screen and tries the
                    // interstitial; later queued steps find the screen finishing and skip it.
                    if (i == 100 && !isFinishing) {


                        next_screen()
                        if (interstitialAd != null) {
                            if(interstitialAd!!.isReady()){
                                interstitialAd?.showAd()
                            }
                        }

                    }
                })
                try {
                    // This pause sets the pace of the count; an interrupt is only logged and the
                    // loop carries on.
                    Thread.sleep(60)

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }


        }).start()
    }

    override fun onDestroy() {
        // The native ad kept for cleanup goes with its loader. The interstitial is left: it is
        // shown over the next screen as this one finishes.
        nativeAd?.let { nativeAdLoader?.destroy(it) }
        nativeAdLoader?.destroy()
        super.onDestroy()
    }

    fun next_screen() {

        // finish removes the splash from the back stack, so pressing back from MainActivity does
        // not return here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }


    fun createNativeAd() {

        // The mediation provider is set before the SDK is initialized, and the native loader is
        // only created in the init callback, once the SDK is ready.
        AppLovinSdk.getInstance( this ).mediationProvider = "max"
        AppLovinSdk.initializeSdk( this, {
            val layout: FrameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder3)

            AppLovinSdk.getInstance(this).settings.testDeviceAdvertisingIds =
                listOf("TEST_DEVICE_ADVERTISING_ID")

            nativeAdLoader = MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID", this)
            nativeAdLoader!!.setNativeAdListener( object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView, ad: MaxAd) {
                    // Destroying the previous ad before keeping the new one means the activity
                    // holds at most one loaded native ad.
                    if ( nativeAd != null )
                    {
                        nativeAdLoader!!.destroy( nativeAd )
                    }

                    // Save ad for cleanup.
                    nativeAd = ad

                    // Add ad view to view.
                    native_layout!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.GONE
                    tv_loading!!.visibility = View.GONE

                    layout.removeAllViews()
                    layout.addView( nativeAdView )

                }
                // A failure is only logged, so the spinner and loading text stay on screen until
                // the splash ends.
                override fun onNativeAdLoadFailed(adUnitId : String, error : MaxError) {
                    // Native ad load failed
                    Log.e(TAG, "onNativeAdLoadFailed: " + error.message)
                }
                override fun onNativeAdClicked(ad:MaxAd) {
                    // Native ad clicked
                }
            } )

            // Load the first ad
            nativeAdLoader!!.loadAd()
        })


    }
    private fun refreshAd() {
        // Requests a Google native ad for the unit named in Utils and, on success, swaps it into
        // the same placeholder the MAX ad uses.
        val builder: AdLoader.Builder = AdLoader.Builder(this, Utils.native_advance_splash)
        builder.forNativeAd { nativeAd ->
            native_layout!!.visibility = View.VISIBLE
            progressBar!!.visibility = View.GONE
            tv_loading!!.visibility = View.GONE


            // The previous ad is destroyed before the field takes the new one.
            if (native_Ad != null) {
                native_Ad?.destroy()
            }
            native_Ad = nativeAd
            val layout: FrameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder3)
            val adView: NativeAdView = layoutInflater
                    .inflate(R.layout.native_ad_splash, null) as NativeAdView
            Utils.populateFullAdavanceNative_Splash(native_Ad!!, adView)
            layout.removeAllViews()
            layout.addView(adView)

        }
        val adLoader: AdLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // On failure the whole native area is hidden, instead of being left showing the
                // spinner.
                native_layout!!.visibility = View.GONE
            }
        }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }


}
