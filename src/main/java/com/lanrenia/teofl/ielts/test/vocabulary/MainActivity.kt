/*
 * Runs the app's home screen: it wires the main buttons to the quiz, scoreboard and how-to-play
 * screens, shows exit and options dialogs, and manages ads and a one-time remove-ads purchase.
 * onCreate sets the order of work. It gets the interstitial helper and starts a preload, adds the
 * banner only when a connection is available, initialises Paper storage, then builds and connects
 * the billing client before any button can start a purchase. Two Paper keys carry state across
 * launches: "check_sound", toggled in the options dialog, and "inapp", set once a purchase
 * completes or is found already owned. Purchase results come back through the listener built in
 * setupbillingclint, which acknowledges completed purchases, stores the flag and offers a restart
 * through showPaymentDialog.
 */
package com.lanrenia.teofl.ielts.test.vocabulary

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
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
import com.lanrenia.teofl.ielts.test.vocabulary.createquiz.ChooseQuizActivity
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils

import io.paperdb.Paper

class MainActivity : AppCompatActivity() {
    var new_quiz_btn: Button? = null
    /**
     * Set in loadInterFirst from Utils and passed straight to the interstitial loader; it is null
     * until onCreate has called that method.
     */
    private var google_ad_ids: String? = null
    /**
     * Shared helper fetched with getInstance in onCreate; it must be assigned before
     * loadInterFirst runs, because that method dereferences it with !!.
     */
    private var envy_inter: EnvyLoadShowInter? = null
    /**
     * Assigned only in createBannerAd, which onCreate calls only when it finds a connection, so it
     * stays null offline.
     */
    private var adViewMax: MaxAdView? = null
    /**
     * The native ad currently shown; refreshAd keeps it so it can destroy it before showing a
     * replacement, which leaves only one native ad alive at a time.
     */
    private var native_Ad: NativeAd? = null
    /**
     * Built in setupbillingclint during onCreate; remove_Ad and acknowledgeIfNeeded both use it,
     * so they depend on onCreate having run first.
     */
    private var billingClient: BillingClient? = null
    var options_main: ImageView? = null

    /**
     * Reads the interstitial unit id from Utils and starts a load through the shared helper, so an
     * ad can already be loading before the user taps anything.
     */
    private fun loadInterFirst() {
        google_ad_ids = Utils.getInterstitialAd_id()
        envy_inter!!.loadInterstitial(this, google_ad_ids!!)
    }

    /**
     * Requests one native ad for the unit id from Utils. On success the ad is inflated into the
     * nativebanner layout and placed in fl_adplaceholder3; on failure the nativead container is
     * hidden. The success path calls removeAllViews on fl_adplaceholder3, so it also removes a
     * banner that createBannerAd added to that same container.
     */
    private fun refreshAd() {
        val builder = AdLoader.Builder(this, Utils.getNative_advance())
        builder.forNativeAd { nativeAd ->
            Log.e("native_check", "refreshAd: ")
            val native_layout = findViewById<LinearLayout>(R.id.nativead)
            native_layout?.visibility = View.VISIBLE
            // The previous native ad is destroyed before the new one is kept, so repeated loads
            // don't hold several ads.
            if (native_Ad != null) {
                native_Ad!!.destroy()
            }
            native_Ad = nativeAd
            val frameLayout: FrameLayout = findViewById(R.id.fl_adplaceholder3)
            val adView = layoutInflater.inflate(R.layout.nativebanner, null) as NativeAdView
            // Utils fills the inflated view from the ad's assets, and only after that is the view
            // attached to the screen.
            Utils.BannerUnifiedNativeAdView(native_Ad!!, adView)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                val native_layout = findViewById<LinearLayout>(R.id.nativead)
                // Unlike the null-checked lookups in onCreate, this lookup uses !!, so the layout
                // must contain R.id.nativead.
                native_layout!!.visibility = View.GONE
            }
        }).withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Builds an adaptive banner for a fixed unit id, sizes it to full width and the adaptive
     * height, adds it to fl_adplaceholder3 and starts loading. Every listener callback is empty,
     * so a load failure leaves the view in place with nothing shown in it.
     */
    fun createBannerAd() {
        adViewMax = MaxAdView("f022f66c46db403d", this)
        adViewMax!!.setListener(object : MaxAdViewAdListener {
            override fun onAdExpanded(ad: MaxAd) {}
            override fun onAdCollapsed(ad: MaxAd) {}
            override fun onAdLoaded(ad: MaxAd) {}

            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
            override fun onAdClicked(ad: MaxAd) {}
        })

        // The adaptive height comes in dp and is converted to pixels for the layout params; for
        // example, 50 dp on a screen of density 2.0 becomes 100 px.
        val heightDp = MaxAdFormat.BANNER.getAdaptiveSize(this).height
        val heightPx = AppLovinSdkUtils.dpToPx(this, heightDp)
        adViewMax!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
        // Asks the SDK to serve an adaptive banner, which matches the adaptive height set just
        // above.
        adViewMax!!.setExtraParameter("adaptive_banner", "true")
        val fl_adplaceholder3 = findViewById<ViewGroup>(R.id.fl_adplaceholder3)
        fl_adplaceholder3.addView(adViewMax)
        adViewMax!!.loadAd()
    }

    /**
     * The ad containers are shown or hidden from a single connectivity check made here. If the
     * connection returns while this screen is open, the banner is not added later.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The helper is fetched before loadInterFirst, which uses envy_inter with !!.
        envy_inter = EnvyLoadShowInter.getInstance(this)
        loadInterFirst()
        if (Utils.isInternetAvailable(this@MainActivity)) {
            val ad_main = findViewById<RelativeLayout>(R.id.ad_main)
            if (ad_main != null) {
                ad_main.visibility = View.VISIBLE
            }
            val native_layout = findViewById<LinearLayout>(R.id.nativead)
            if (native_layout != null) {
                native_layout.visibility = View.VISIBLE
            }
            createBannerAd()
        } else {
            val ad_main = findViewById<RelativeLayout>(R.id.ad_main)
            if (ad_main != null) {
                ad_main.visibility = View.GONE
            }
            val native_layout = findViewById<LinearLayout>(R.id.nativead)
            if (native_layout != null) {
                native_layout.visibility = View.GONE
            }
        }
        // Paper must be initialised before any Paper.book() call, including those in the options
        // dialog, in remove_Ad and in the billing listener.
        Paper.init(this@MainActivity)
        // The client is created and its connection started here, once, so remove_Ad can query
        // products later; every billing result comes back through the listener set up in that
        // method.
        setupbillingclint()
        new_quiz_btn = findViewById(R.id.new_quiz_btn)
        options_main = findViewById(R.id.menu_btn)
        // Opens quiz selection directly, without going through the interstitial helper as the
        // scoreboard and how-to-play buttons do.
        new_quiz_btn?.setOnClickListener(object: View.OnClickListener{
             override fun onClick(v: View?) {

                 val i =Intent(this@MainActivity, ChooseQuizActivity::class.java)
                 startActivity(i)
             }

         })

        options_main?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // No Intent is passed because this button opens a dialog in this activity rather
                // than another screen; the dialog is shown right after the call.
                EnvyConstants.show_inter_ad(this@MainActivity, null)
                option_dialog()
            }

        })
        val scoreboard_btn = findViewById<Button>(R.id.scoreboard_btn)
        scoreboard_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@MainActivity, ScoreBoardActivity::class.java)
                // The Intent is handed to the interstitial helper instead of being started here,
                // so starting ScoreBoardActivity is left to that helper.
                EnvyConstants.show_inter_ad(this@MainActivity, i)
            }
        })
        val how_to_play_btn = findViewById<Button>(R.id.how_to_play_btn)
        how_to_play_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@MainActivity, HowtoPlayActivity::class.java)
                EnvyConstants.show_inter_ad(this@MainActivity, i)
            }
        })
        val remove_ads = findViewById<ImageView>(R.id.no_ad)
        remove_ads?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                remove_Ad()
            }
        })
        val exit_btn = findViewById<Button>(R.id.exit_btn)
        exit_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                exitdialog()
            }
        })
    }

    /**
     * Shows a title-less dialog on a transparent window. No only dismisses it. Yes dismisses it
     * and calls finishAffinity, which finishes this activity and those below it in the task that
     * share its affinity.
     */
    private fun exitdialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.exit_from_app_dialog)
        val yes: TextView = dialog.findViewById(R.id.yes)
        val no: TextView = dialog.findViewById(R.id.no)
        no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
        yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                finishAffinity()
            }
        })
        dialog.show()
    }

    /**
     * Back never leaves the screen directly; it always goes through the exit dialog first.
     */
    override fun onBackPressed() {
        exitdialog()
    }

    override fun onDestroy() {
        // The banner is created only online, so it may be null here.
        adViewMax?.destroy()
        super.onDestroy()
    }


    /**
     * Builds the options dialog with setCancelable(false), so back and outside taps don't close it
     * and the close icon is the only way to dismiss it. Its sound icon shows and toggles the
     * "check_sound" value kept in Paper.
     */
    private fun option_dialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.option_main_dialog)
        val close_dialog: ImageView = dialog.findViewById(R.id.exit_dialog)
        val sound_icon: ImageView = dialog.findViewById(R.id.sound_icon)
        val sound_btn: RelativeLayout = dialog.findViewById(R.id.sound_btn)
        val about_btn: RelativeLayout = dialog.findViewById(R.id.about_btn)
        val share_app_btn: RelativeLayout = dialog.findViewById(R.id.share_app_btn)
        val how_to_play_btn: RelativeLayout = dialog.findViewById(R.id.how_to_play_btn)
        // A missing key reads as "yes", so sound counts as on until the user first turns it off.
        val check_sound: String = Paper.book().read("check_sound", "yes")
        if (check_sound.equals("yes", ignoreCase = true)) {
            sound_icon.setImageResource(R.drawable.sound_on)
        } else {
            sound_icon.setImageResource(R.drawable.sound_off)
        }
        // Unlike the home-screen button, this starts HowtoPlayActivity directly and leaves the
        // dialog open behind it.
        how_to_play_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@MainActivity, HowtoPlayActivity::class.java)
                startActivity(i)
            }
        })
        close_dialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
        sound_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The value is read again from storage on each tap rather than reusing the one
                // read when the dialog opened, so repeated taps alternate correctly. A stored
                // "yes" becomes "no", and any other stored value (compared ignoring case) becomes
                // "yes".
                val check_sound: String = Paper.book().read("check_sound", "yes")
                if (check_sound.equals("yes", ignoreCase = true)) {
                    sound_icon.setImageResource(R.drawable.sound_off)
                    Paper.book().write("check_sound", "no")
                } else {
                    sound_icon.setImageResource(R.drawable.sound_on)
                    Paper.book().write("check_sound", "yes")
                }
            }
        })
        about_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                feedback_app()
            }
        })
        share_app_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                share_app()
            }
        })
        dialog.show()
    }

    /**
     * Opens a chooser for an email with the recipient and subject filled in; the body is left
     * empty for the user to write.
     */
    fun feedback_app() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf("support@app.example")
        )
        intent.putExtra(Intent.EXTRA_SUBJECT, "lanreNia- TOEFL & IELTS Feedback")
        //need this to prompts email client only
        intent.type = "message/rfc822"
        startActivity(Intent.createChooser(intent, "Choose an Email client :"))
    }

    fun share_app() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        // trimIndent strips the common leading whitespace, so the text starts flush left with a
        // blank line between the sentence and the store link.
        val shareBody = """
            Let me recommend you this application

            https://play.google.com/store/apps/details?id=com.lanrenia.teofl.ielts.test.vocabulary""".trimIndent()
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "lanreNia- TOEFL & IELTS")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, "choose one"))
    }

    /**
     * If Paper already records a purchase under "inapp", only a toast is shown. Otherwise it asks
     * the billing client for the details of one in-app product and, on an OK result, launches the
     * purchase flow for the first entry returned. The result of that flow arrives later in the
     * PurchasesUpdatedListener from setupbillingclint, not here.
     */
    fun remove_Ad() {
        // Defaults to false, so a fresh install or cleared storage always reaches the query
        // branch.
        val checked_pur: Boolean = Paper.book().read("inapp", false)
        if (checked_pur) {
            Toast.makeText(
                this@MainActivity,
                "Premium already purchased",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val skuList: MutableList<String> = ArrayList()
            skuList.add("ilearntoeflielts_removeads")
            val params =
                SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.INAPP)
                    .build()
            // The callback runs asynchronously after the query, so billingClient must still be set
            // at that point; it is assigned once in onCreate and not cleared anywhere here.
            billingClient!!.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    billingResult: BillingResult,
                    skuDetailsList: MutableList<SkuDetails>?
                ) {
                    // Every non-OK code, including one that comes from a connection that has not
                    // finished setting up, ends in the same toast.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        val billingFlowParams =
                            BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList!![0])
                                .build()
                        billingClient!!.launchBillingFlow(this@MainActivity, billingFlowParams)
                    } else {
                        Toast.makeText(
                            this@MainActivity,
                            "Cannot Remove ads",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }
    }

    /**
     * Builds the client with pending purchases enabled and a listener that maps each purchase
     * result code to a toast, then starts the connection. A successful setup triggers no action,
     * so the first real use of the client is whatever remove_Ad sends.
     */
    private fun setupbillingclint() {
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(object : PurchasesUpdatedListener {
                override fun onPurchasesUpdated(
                    billingResult: BillingResult,
                    purchases: MutableList<Purchase>?
                ) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // A null purchases list becomes an empty list, and only PURCHASED entries
                        // count. For example, an OK result with one PENDING and one PURCHASED
                        // purchase yields one completed entry, which is acknowledged and the flag
                        // stored. An OK result with only a PENDING one falls through to the
                        // not-completed toast.
                        val completed = purchases.orEmpty()
                            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                        if (completed.isNotEmpty()) {
                            completed.forEach { acknowledgeIfNeeded(it) }
                            Toast.makeText(
                                this@MainActivity,
                                "Successfully Remove ads",
                                Toast.LENGTH_LONG
                            ).show()
                            // The flag is written before the dialog, so a restart from
                            // showPaymentDialog or any later launch sees the purchase; remove_Ad
                            // then stops at its first check.
                            Paper.book().write("inapp", true)
                            showPaymentDialog()
                        } else {
                            Toast.makeText(
                                this@MainActivity,
                                "Billing not Completed..!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        // An already-owned item is treated like a new purchase for the flag and
                        // the dialog, but nothing is acknowledged on this path.
                        Toast.makeText(
                            this@MainActivity,
                            "Purchases Restored...",
                            Toast.LENGTH_LONG
                        ).show()
                        Paper.book().write("inapp", true)
                        showPaymentDialog()
                    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                        Toast.makeText(
                            this@MainActivity,
                            "Billing Unavailable..!",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
                        Toast.makeText(this@MainActivity, "Billing Error..!", Toast.LENGTH_SHORT)
                            .show()
                    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                        Toast.makeText(
                            this@MainActivity,
                            "Service Disconnected..!",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                        Toast.makeText(
                            this@MainActivity,
                            "Service Timeout..!",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                        Toast.makeText(
                            this@MainActivity,
                            "Service Unavailable..!",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                        // A cancelled flow shows the same message as an OK result with no
                        // completed purchase.
                        Toast.makeText(
                            this@MainActivity,
                            "Billing not Completed..!",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Codes not matched above end here, with the same message as ERROR.
                        Toast.makeText(this@MainActivity, "Billing Error..!", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }).build()
        if (billingClient != null) {
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val responseCode = billingResult.responseCode
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                    }
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
    }

    /**
     * Sends an acknowledgement only when the purchase isn't already acknowledged, so a repeated
     * delivery of the same purchase doesn't send a second request. The result callback is empty,
     * so an outcome is never reported.
     */
    private fun acknowledgeIfNeeded(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient?.acknowledgePurchase(params) { }
        }
    }

    /**
     * Tells the user the purchase went through and offers a restart. The dialog is not cancelable,
     * so only its two buttons close it.
     */
    private fun showPaymentDialog() {
        val paymentDialog = Dialog(this)
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (paymentDialog.window != null) {
            paymentDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        paymentDialog.setCancelable(false)
        paymentDialog.setContentView(R.layout.payment_alert_dialog)
        val cancel = paymentDialog.findViewById<TextView>(R.id.cancel)
        val restart = paymentDialog.findViewById<TextView>(R.id.restart)
        cancel.setOnClickListener { view -> paymentDialog.dismiss() }
        restart.setOnClickListener { view ->
            paymentDialog.dismiss()
            val i = Intent(this@MainActivity, SplashActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP together with finishAffinity closes the current screens, so
            // the app starts over from SplashActivity instead of returning here.
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)
            finishAffinity()
        }
        paymentDialog.show()
    }
}
