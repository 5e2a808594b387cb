/*
 * Keeps one AppLovin MAX interstitial for the whole process and shows it when the app moves to
 * another screen. loadInterstitial checks network access and the flags in Inter_AD_Controller,
 * then creates and loads an ad only if none is held. The listener clears the held ad when loading
 * or display fails, and it loads a fresh one after the ad is closed. showGoogleAndFbAd first
 * starts the destination intent from the latest context given to getInstance. It then shows the ad
 * only if no purchase flag is stored and the ad is ready.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.Ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils
import io.paperdb.Paper
import java.util.Arrays

/**
 * getInstance creates this once and then replaces mContext on every later call, so the
 * constructor's context is only the first one.
 */
class EnvyLoadShowInter(mcontext_t: Context?) {
    private var mContext: Context? = mcontext_t
    private val TAG = "Google_Fb_ads"
    private var Error = 0
    private val Error_COUNT = 2
    private var whereWantToGo: Intent? = null
    private var adsMob_id_globle: String? = ""
    private var myInterstitial: InterstitialAd? = null
    /**
     * Null means no ad is loaded or pending, and only then will loadGoogleAd create a new one.
     */
    private var interstitialAd: MaxInterstitialAd?=null

    init {
        Log.e(TAG, "Call GoogleAds class")
    }

    /**
     * Stores the id but loads only with a connection and isGoogleonPeriorty set; otherwise the
     * call does nothing.
     */
    fun loadInterstitial(context: Activity, adsMob_id: String) {
        adsMob_id_globle = adsMob_id
        if (Utils.isInternetAvailable(context) && Inter_AD_Controller.isGoogleonPeriorty) {
            loadGoogleAd(context, adsMob_id)
        }
    }

    private fun loadGoogleAd(ctx: Activity, google_ids: String) {
        if(Inter_AD_Controller.isgoogleSwitchEnabled){
            // A non-null field covers both a pending load and a loaded, unshown ad, so repeated
            // calls never start a second request.
            if (interstitialAd != null) {
                Log.e(TAG, "Google Ad Already loaded")
            } else {
                val sdk = AppLovinSdk.getInstance(ctx)
                sdk.settings.setTestDeviceAdvertisingIds(Arrays.asList("YOUR_TEST_DEVICE_ADVERTISING_ID"));
                interstitialAd= MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID",ctx)
                interstitialAd?.let {
                    it.setListener(object : MaxAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            Log.e(TAG,"onAdLoaded")
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            Log.e(TAG,"onAdDisplayed")
                        }

                        override fun onAdHidden(ad: MaxAd) {
                            Log.e(TAG,"onAdHidden")
                            // Load the next ad once this one has been closed
                            interstitialAd=null;
                            loadGoogleAd(ctx,"")
                        }

                        override fun onAdClicked(ad: MaxAd) {
                            Log.e(TAG,"onAdClicked")
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            Log.e(TAG,"onAdLoadFailed")
                            // Only clears the field and does not retry, so the next attempt waits
                            // for a later loadInterstitial call.
                            interstitialAd=null;
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            Log.e(TAG,"onAdDisplayFailed")
                            interstitialAd=null;
                        }
                    })
                }
                interstitialAd?.loadAd();
            }
        }
    }
    fun showGoogleAndFbAd(where: Intent?, activity: Activity?) {
        whereWantToGo = where
        Log.e(TAG, "showMethod call")
        // Navigation runs before the purchase and readiness checks, so the screen change happens
        // whether or not an ad appears.
        if (whereWantToGo != null) {
            mContext!!.startActivity(whereWantToGo)
        }
        // Paper returns the default false when no "inapp" entry exists, so ads show until a
        // purchase is recorded.
        val inapp: Boolean = Paper.book().read("inapp", false)
        if (inapp) {
            return
        }
        if (interstitialAd != null) {
            // showAd runs only when isReady is true; a load that is still pending leaves the
            // screen change without an ad.
            if(interstitialAd!!.isReady?.not()==true){
            }else{
                interstitialAd?.showAd()
            }
        }
    }

    private fun getReason(errorCode: Int): String {
        val errorMessage = when (errorCode) {
            0 -> "Internal_error"
            1 -> "Invalid_request_error"
            2 -> "Network_Problem_Error"
            3 -> "Noting_Show"
            else -> ""
        }
        return errorMessage
    }

    companion object {
        /**
         * One instance for the process; each call hands it the caller's context, so the next
         * startActivity runs from the screen that asked for it, not from a finished one.
         */
        private var myInstance: EnvyLoadShowInter? = null
        fun getInstance(mcontext: Context?): EnvyLoadShowInter? {
            if (myInstance == null) {
                myInstance = EnvyLoadShowInter(mcontext)
            }
            myInstance!!.mContext = mcontext
            return myInstance
        }
    }
}
