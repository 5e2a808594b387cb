/*
 * Shows the result of a finished quiz round and sends the player on from it. onCreate restarts the
 * shared background music and reads the stored answer list from Paper. It turns the list's size
 * into a score out of 10 and keeps the best score for each level and quiz type under an accuracy
 * key. Each button hands an Intent, or null, to EnvyConstants.show_inter_ad, and the share
 * chooser's return makes the same call with null.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.result

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanrenia.teofl.ielts.test.vocabulary.Ads.EnvyConstants
import com.lanrenia.teofl.ielts.test.vocabulary.Ads.EnvyLoadShowInter
import com.lanrenia.teofl.ielts.test.vocabulary.MainActivity
import com.lanrenia.teofl.ielts.test.vocabulary.R
import com.lanrenia.teofl.ielts.test.vocabulary.createquiz.QuizQuestionsActivity
import com.lanrenia.teofl.ielts.test.vocabulary.model.CorrectAnsModel
import com.lanrenia.teofl.ielts.test.vocabulary.utils.BackgroundMusic
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils

import io.paperdb.Paper

import java.util.ArrayList

class ResultActivity : AppCompatActivity() {
    /**
     * Filled in onCreate from the Paper key correct_ans_list; stays null when that key was never
     * written, and then no score is computed or saved.
     */
    var correctAnsModel: ArrayList<CorrectAnsModel>? = null
    /**
     * Ten minus the number of stored entries; stays 0 when nothing was stored.
     */
    var score = 0
    private var google_ad_ids: String? = null
    private var envy_inter: EnvyLoadShowInter? = null
    /**
     * Must run after envy_inter is assigned in onCreate, because the !! here throws on null; the
     * ad unit id comes from Utils.
     */
    private fun loadInterFirst() {
        google_ad_ids = Utils.interstitialAd_id
        envy_inter!!.loadInterstitial(this, google_ad_ids!!)
    }

    /**
     * Requests one native ad. On success it shows the nativead container, destroys any ad already
     * held before replacing it, and puts a nativebanner view bound to the new ad into
     * fl_adplaceholder3 in place of whatever was there. On failure it hides the container.
     */
    private fun refreshAd() {
        val builder = AdLoader.Builder(this, Utils.native_advance)
        builder.forNativeAd(NativeAd.OnNativeAdLoadedListener { nativeAd ->
            val main_lay_ad = findViewById<LinearLayout>(R.id.nativead)
            if (main_lay_ad != null) {
                main_lay_ad.visibility = View.VISIBLE
            }
            if (native_Ad != null) {
                native_Ad!!.destroy()
            }
            native_Ad = nativeAd
            val fl_adplaceholder = findViewById<FrameLayout>(R.id.fl_adplaceholder3)
            val adview = layoutInflater
                    .inflate(R.layout.nativebanner, null) as NativeAdView

            Utils.BannerUnifiedNativeAdView(native_Ad!!, adview)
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

    var backgroundMusic: BackgroundMusic? = null
    private var native_Ad: NativeAd? = null

    /**
     * Read from the quiz_type key when a list is stored, otherwise left empty; it also appears in
     * the share text.
     */
    var quizTypeText :String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        envy_inter = EnvyLoadShowInter.getInstance(this)
        loadInterFirst()


        Utils.isInternetAvailable(this@ResultActivity)
        // Paper must be initialised before any Paper.book() read below.
        Paper.init(this)

        backgroundMusic = BackgroundMusic.getInstance(this)
        backgroundMusic!!.Stopsound()
        backgroundMusic!!.Playsound(this, "results.mp3")

        correctAnsModel = Paper.book().read("correct_ans_list", null)

        val total_correct_ans = findViewById<TextView>(R.id.total_correct_ans)

        if (correctAnsModel != null) {
            // Example: a stored list of 3 entries gives 10 - 3 = 7, shown as "7/10".
            score = 10 - correctAnsModel!!.size
            total_correct_ans.text = score.toString() + "/10"

            quizTypeText = Paper.book().read("quiz_type")


            // The current level defaults to 1 when this quiz type has no level key.
            val levelIndex =   Paper.book().read("level"+quizTypeText,1 )
            // Key joins level and quiz type, e.g. level 3 gives "accuracy3" followed by the quiz
            // type. A missing key reads as 0, as the levels screen reads it.
            val currentAccuracy = Paper.book().read("accuracy"+levelIndex+quizTypeText ,0)

            // keep the best score reached for this level
            if(currentAccuracy < score){
                // Only a strictly higher score is written, so repeating a level with an equal or
                // lower score leaves the stored value unchanged.
                Paper.book().write("accuracy"+levelIndex+quizTypeText, score)
            }


        }

        val restart_btn = findViewById<TextView>(R.id.restart_btn)
        restart_btn.setOnClickListener(View.OnClickListener {
            val i = Intent(
                    this@ResultActivity, QuizQuestionsActivity::class.java
            )
            EnvyConstants.show_inter_ad(
                    this@ResultActivity, i
            )
            // Finishing here removes this screen from the back stack, so the player does not come
            // back to it from the new quiz.
            finish()
        })
        val review_result_btn = findViewById<LinearLayout>(R.id.review_result_btn)
        review_result_btn.setOnClickListener(View.OnClickListener {
            val i = Intent(
                    this@ResultActivity, ReviewResultActivity::class.java
            )

            EnvyConstants.show_inter_ad(this@ResultActivity, i)
        })



        val return_level = findViewById<TextView>(R.id.return_level)
        return_level.setOnClickListener {
            // Null means no next screen; finish alone returns to the screen below this one.
            EnvyConstants.show_inter_ad(this@ResultActivity, null)
            finish()
        }
        val home_btn = findViewById<LinearLayout>(R.id.home_btn)
        home_btn.setOnClickListener(View.OnClickListener {
            val i = Intent(
                    this@ResultActivity, MainActivity::class.java
            )
            // CLEAR_TASK with NEW_TASK empties the current task, so MainActivity starts as its
            // only activity and back cannot reach earlier screens.
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            EnvyConstants.show_inter_ad(this@ResultActivity, i)
        })
        val share_btn = findViewById<ImageView>(R.id.share_btn)
        share_btn.setOnClickListener { share_result() }
    }

    private val SHARE_ID = 2
    fun share_result() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        val shareBodyText = "https://play.google.com/store/apps/details?id=com.lanrenia.teofl.ielts.test.vocabulary"
        val subjectString = "Result:"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subjectString)
        val total_correct_ans = findViewById<TextView>(R.id.total_correct_ans)
        // Uses the text already on screen, e.g. "7/10"; trimIndent strips the shared leading
        // spaces and the blank first and last lines before the store link is appended.
        val result_string = """
     I just scored ${total_correct_ans.text} questions correct in $quizTypeText course 
     
     Download it from google play:
     
     """.trimIndent()
        sharingIntent.putExtra(Intent.EXTRA_TEXT, result_string + shareBodyText)

        startActivityForResult(Intent.createChooser(sharingIntent, "choose one"), SHARE_ID)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the share chooser's return leads to this call; resultCode is not checked.
        if (requestCode == SHARE_ID) {
            EnvyConstants.show_inter_ad(this@ResultActivity, null)
        }
    }

    /**
     * The empty body ignores back presses, so the player leaves this screen only through its
     * buttons.
     */
    override fun onBackPressed() {}
}
