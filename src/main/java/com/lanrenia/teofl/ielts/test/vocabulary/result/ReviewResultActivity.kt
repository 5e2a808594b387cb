/*
 * Lists the stored answers from the last quiz round for review. onCreate initialises Paper and
 * reads the same correct_ans_list key that ResultActivity reads. When that list is present,
 * onCreate binds it through ReviewAdapter to a one-column vertical RecyclerView. The back image
 * just finishes the screen, and refreshAd loads a native ad the same way ResultActivity does.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.result

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanrenia.teofl.ielts.test.vocabulary.R
import com.lanrenia.teofl.ielts.test.vocabulary.adapter.ReviewAdapter
import com.lanrenia.teofl.ielts.test.vocabulary.model.CorrectAnsModel
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils

import io.paperdb.Paper

import java.util.ArrayList

class ReviewResultActivity : AppCompatActivity() {
    /**
     * Null when correct_ans_list was never stored; the RecyclerView then shows nothing.
     */
    var correctAnsModel: ArrayList<CorrectAnsModel>? = null
    var reviewAdapter: ReviewAdapter? = null
    /**
     * On success it shows the nativead container, destroys any ad already held before keeping the
     * new one, and swaps a freshly bound nativebanner view into fl_adplaceholder3. On failure it
     * hides the container.
     */
    private fun refreshAd() {
        val builder = AdLoader.Builder(this, Utils.native_advance)
        builder.forNativeAd(NativeAd.OnNativeAdLoadedListener { nativeAd ->
            val main_lay_ad = findViewById<LinearLayout>(R.id.nativead)
            if (main_lay_ad != null) {
                main_lay_ad.visibility = View.VISIBLE
            }
            // Destroying the old ad before overwriting the reference releases it, so only the
            // newest ad is held.
            if (native_Ad != null) {
                native_Ad!!.destroy()
            }
            native_Ad = nativeAd
            val fl_adplaceholder = findViewById<FrameLayout>(R.id.fl_adplaceholder3)
            val adview = layoutInflater
                    .inflate(R.layout.nativebanner, null) as NativeAdView

            Utils.BannerUnifiedNativeAdView(native_Ad!!, adview)
            // Removing old children first keeps a single ad view in the placeholder across
            // repeated loads.
            fl_adplaceholder.removeAllViews()
            fl_adplaceholder.addView(adview)
        })
        val adOptions = NativeAdOptions.Builder().build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                val main_lay_ad = findViewById<LinearLayout>(R.id.nativead)
                main_lay_ad.visibility = View.GONE
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    private var native_Ad: NativeAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_result)
        Utils.isInternetAvailable(this@ReviewResultActivity)
        val backbtn = findViewById<ImageView>(R.id.backbtn)
        backbtn.setOnClickListener { finish() }
        // Paper must be initialised before the read on the next line.
        Paper.init(this)
        correctAnsModel = Paper.book().read<ArrayList<CorrectAnsModel>>("correct_ans_list", null)
        // With no stored list no adapter is set.
        if (correctAnsModel != null) {
            // The adapter gets both this activity and the application context.
            reviewAdapter = ReviewAdapter(this, correctAnsModel, applicationContext)
            // A span count of 1 with VERTICAL and no reversal lays the items out as a single
            // top-to-bottom column.
            val recyclerView_layoutManager = GridLayoutManager(applicationContext, 1, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.recycler_ans).layoutManager = recyclerView_layoutManager
            findViewById<RecyclerView>(R.id.recycler_ans).adapter = reviewAdapter
        }
    }
}
