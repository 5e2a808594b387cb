/*
 * Shows stored IELTS, TOEFL and TOEIC percentages as progress bars that animate from 0 up to each
 * value over four seconds. Paper is initialised before the three reads, and each read falls back
 * to 0 when its key is absent. Each value is passed to progressAnimation together with its bar and
 * text view. The native ad path works as on the how-to-play screen: a newly loaded ad replaces and
 * destroys the held one inside the placeholder frame, and a failed load hides the ad container.
 */
package com.lanrenia.teofl.ielts.test.vocabulary

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanrenia.teofl.ielts.test.vocabulary.utils.ProgressBarAnimation
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils
import io.paperdb.Paper
import android.os.Bundle

class ScoreBoardActivity : AppCompatActivity() {

    /**
     * Null until an ad loads; holds the ad on screen so a later load can destroy it before
     * replacing it.
     */
    private var native_Ad: NativeAd? = null
    private fun refreshAd()
    {

        val builder: AdLoader.Builder = AdLoader.Builder(this@ScoreBoardActivity, Utils.native_advance)

        builder.forNativeAd { nativeAd -> // OnNativeAdLoadedListener implementation.
            val adContainer = findViewById<LinearLayout>(R.id.nativead)
            if (adContainer != null) {
                adContainer.visibility = View.VISIBLE
            }
            // Destroying before reassignment keeps only one loaded ad alive per activity.
            if (native_Ad != null) {
                native_Ad!!.destroy()
            }
            native_Ad = nativeAd
            val adFrame =
                findViewById<FrameLayout>(R.id.fl_adplaceholder3)
            val adView =
                layoutInflater.inflate(R.layout.nativebanner, null) as NativeAdView
            // native_Ad was assigned the freshly loaded non-null ad just above, so the !! refers
            // to that ad.
            Utils.BannerUnifiedNativeAdView(native_Ad!!, adView)
            adFrame.removeAllViews()
            adFrame.addView(adView)
        }

        val adOptions: NativeAdOptions = NativeAdOptions.Builder()
            .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // A failed load hides the container, leaving no blank ad area.
                val ll: LinearLayout = findViewById(R.id.nativead)
                ll.visibility = View.GONE
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_board)
        // Paper must be given a context before any Paper.book() read below.
        Paper.init(this@ScoreBoardActivity)

        Utils.isInternetAvailable(this@ScoreBoardActivity)

        val mBack = findViewById<ImageView>(R.id.backbtn)
        mBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })


        /****** IELTS ***********************************/
        val  pro_bar_ielts = findViewById<ProgressBar>(R.id.progress_bar_ielts)
        val  pro_txtview_ielts = findViewById<TextView>(R.id.ielts_percentage)

        // A key that was never written yields the default 0, so the bar animates from 0 to 0 and
        // stays empty.
        val numIelts = Paper.book().read<Int>("total_percentielts",0)
        progressAnimation(pro_bar_ielts,pro_txtview_ielts,numIelts.toFloat())



        /****** TOEFL ***********************************/

        val  pro_bar_toefl = findViewById<ProgressBar>(R.id.progress_bar_toefl)
        val  pro_txtview_toefl = findViewById<TextView>(R.id.toefl_percentage)

        // Same stored-percentage pattern as IELTS, under the TOEFL key.
        val numToefl = Paper.book().read<Int>("total_percenttoefl",0)
        progressAnimation(pro_bar_toefl,pro_txtview_toefl,numToefl.toFloat())


        /****** TOEIC ***********************************/

        val  pro_bar_toeic = findViewById<ProgressBar>(R.id.progress_bar_toeic)
        val  pro_txtview_toeic = findViewById<TextView>(R.id.toeic_percentage)


        // Same pattern under the TOEIC key; all three bars are set up in one pass of onCreate.
        val numToeic = Paper.book().read<Int>("total_percenttoeic",0)
        progressAnimation(pro_bar_toeic,pro_txtview_toeic,numToeic.toFloat())


    }

     /**
      * Builds a ProgressBarAnimation from 0f to percent_value for the given bar and text view; for
      * example, a stored 75 animates from 0 to 75.
      */
     private fun progressAnimation(progressBar: ProgressBar,textview:TextView,percent_value:Float) {
        val anim = ProgressBarAnimation(
            this,
            progressBar,
            textview,
            0f,
            percent_value
        )
        // 4000 ms, so every bar takes four seconds to reach its value, whatever the percentage.
        anim.duration = 4000
        progressBar.animation = anim
    }




}
