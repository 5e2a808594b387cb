/*
 * Runs one ten-question vocabulary quiz: it reads the chosen quiz type and level from Paper
 * storage, fetches a question list over HTTP with Volley, and shows each question's three words
 * and two answer options on a card. Tapping an option locks both options, records an entry when
 * the choice is wrong, advances the index and, after a short delay, flips the card out. When the
 * flip-out ends, the activity either loads the next question and flips the card back in, or, after
 * the tenth answer, saves the wrong-answer list and opens ResultActivity. The click handlers, the
 * animators and the back dialog all share question_number and question_number_show, so the two
 * must move in step. Back presses and network failures open their own non-cancelable dialogs, and
 * an interstitial ad is preloaded on entry.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.createquiz

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.StringRequest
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
import com.lanrenia.teofl.ielts.test.vocabulary.model.CorrectAnsModel
import com.lanrenia.teofl.ielts.test.vocabulary.model.QuestionsModel
import com.lanrenia.teofl.ielts.test.vocabulary.result.ResultActivity
import com.lanrenia.teofl.ielts.test.vocabulary.utils.BackgroundMusic
import com.lanrenia.teofl.ielts.test.vocabulary.utils.MySingleton
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils

import io.paperdb.Paper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity holds the quiz state in mutable fields that live as long as the activity, because
 * the click handlers and animator listeners set up in onCreate read and change them later.
 */
class QuizQuestionsActivity : AppCompatActivity() {
    /**
     * Zero-based index into question_list of the question now on screen. The answer handlers raise
     * it before the flip-out, so when that animation ends the index already points at the next
     * question.
     */
    var question_number: Int? = 0
    /**
     * One-based question number shown to the player. It stays equal to question_number + 1 while a
     * question is displayed, so it is also the number stored with each wrong answer.
     */
    var question_number_show: Int? = 1
    /**
     * Collects one CorrectAnsModel per wrongly answered question. Each entry holds the displayed
     * number, the text of the other option and the question words. The list is written to Paper
     * under "correct_ans_list" just before ResultActivity starts.
     */
    var correctAnsModel: ArrayList<CorrectAnsModel>? = null
    /**
     * Stays null until a response with result_code 200 is parsed. Both answer handlers return
     * early while it is null, so taps do nothing before the questions arrive or after a parse
     * failure.
     */
    var question_list: ArrayList<QuestionsModel>? = null
    var backgroundMusic: BackgroundMusic? = null
    var keycounter = 0
    /**
     * Quiz type read from Paper in onCreate. It is sent as the area query parameter and also forms
     * part of the Paper key for the level.
     */
    var quiz_type_text = ""
    /**
     * Level for the current quiz type. It defaults to 1 when Paper holds no value, and it is both
     * shown in the loading dialog and sent as the level query parameter.
     */
    var quiz_type_level = 1
    /**
     * One of these header keys is passed to getquestions, chosen by the day of the month in
     * onCreate.
     */
    val apikey1 = "YOUR_RAPIDAPI_KEY_1"
    val apikey2 = "YOUR_RAPIDAPI_KEY_2"
    val apikey3 = "YOUR_RAPIDAPI_KEY_3"
    private var native_Ad: NativeAd? = null

    private var envy_inter: EnvyLoadShowInter? = null
    private var google_ad_ids: String? = null
    /**
     * Needs envy_inter to be set first, because the non-null assertion throws otherwise; onCreate
     * assigns it on the line just before this call.
     */
    private fun loadInterFirst() {
        google_ad_ids = Utils.interstitialAd_id
        envy_inter!!.loadInterstitial(this, google_ad_ids!!)
    }

    /**
     * Requests a native ad. On success it reveals the nativead container, destroys any ad it
     * already holds before keeping the new one, fills a freshly inflated nativebanner view through
     * Utils and swaps that view into the placeholder. On failure it hides the container.
     */
    private fun refreshAd() {
        val builder =
            AdLoader.Builder(this, Utils.native_advance)
        builder.forNativeAd { nativeAd ->
            val card = findViewById<LinearLayout>(R.id.nativead)
            card?.visibility = View.VISIBLE
            if (native_Ad != null) {
                native_Ad!!.destroy()
            }
            native_Ad = nativeAd
            val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder3)
            val adView = layoutInflater
                .inflate(R.layout.nativebanner, null) as NativeAdView
            Utils.BannerUnifiedNativeAdView(native_Ad!!, adView)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                findViewById<View>(R.id.nativead).visibility = View.GONE
            }
        }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_questions)
        envy_inter = EnvyLoadShowInter.getInstance(this)
        loadInterFirst()

        Utils.isInternetAvailable(this)
        Paper.init(this)
        // The level key is "level" followed by the quiz type text, so each quiz type keeps its own
        // level.
        quiz_type_text = Paper.book().read("quiz_type")
        quiz_type_level = Paper.book().read<Int>("level$quiz_type_text", 1)
        val now: Date = Calendar.getInstance().time
        println("Current time => $now")
        // The "dd" pattern gives the day of the month as two digits, for example "07", which toInt
        // turns into 7 for the range check below.
        val df = SimpleDateFormat("dd", Locale.getDefault())
        val formattedDate = df.format(now).toInt()
        Log.e("formattedDate", "onCreate: $formattedDate")

        // days 1-15 use the first key, the rest of the month the second
        if (formattedDate in 1..15) {
            Log.e("keyrequest", "keyrequest: key1")
            getquestions(apikey1)
        }
        else{
            Log.e("keyrequest", "keyrequest: key2")
            getquestions(apikey2)
        }

        //background sound player
        backgroundMusic = BackgroundMusic.getInstance(this)

        correctAnsModel = ArrayList()
        val question_num_text: TextView = findViewById(R.id.question_num)
        question_num_text.text = question_number_show.toString()
        // Both animators act on the same card's vertical scale. Flip-out squeezes it from 1 to 0
        // over 400 ms, and flip-in restores it, which makes the content swap look like a card
        // turning over.
        val flipOut: ObjectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.card_main), "scaleY", 1f, 0f)
        val flipIn: ObjectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.card_main), "scaleY", 0f, 1f)
        flipOut.duration = 400
        flipIn.duration = 400

        flipOut.interpolator = DecelerateInterpolator()
        flipIn.interpolator = AccelerateDecelerateInterpolator()

        // This listener drives the quiz forward. Example: after the first answer question_number
        // is 1, so question_list[1] is shown and the counter becomes 2. After the tenth answer
        // question_number is 10, which takes the result branch instead.
        flipOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (question_number!! < 10) {
                    // Each question is laid out as exactly three words and two options, so the
                    // indexes 0–2 and 0–1 assume the server sent at least that many of each.
                    findViewById<TextView>(R.id.question_1).text =
                        question_list?.get(question_number!!)?.quiz_question?.get(0)
                    findViewById<TextView>(R.id.question_2).text =
                        question_list?.get(question_number!!)?.quiz_question?.get(1)
                    findViewById<TextView>(R.id.question_3).text =
                        question_list?.get(question_number!!)?.quiz_question?.get(2)

                    findViewById<TextView>(R.id.option_1).text =
                        question_list?.get(question_number!!)?.quiz_option?.get(0)
                    findViewById<TextView>(R.id.option_2).text =
                        question_list?.get(question_number!!)?.quiz_option?.get(1)

                    question_number_show = question_number_show?.plus(1)
                    findViewById<TextView>(R.id.question_num).text = question_number_show.toString()

                    flipIn.start()
                } else {
                    //Result activity
                    val result_intent = Intent(this@QuizQuestionsActivity, ResultActivity::class.java)
                    // The list must be saved before the activity finishes, because the result
                    // screen receives it only through Paper and not through the intent.
                    Paper.book().write("correct_ans_list", correctAnsModel)
                    startActivity(result_intent)
                    finish()
                }
            }
        })
        // The options are re-enabled only once the new card is fully visible, which stops a second
        // tap from being scored while the card is changing.
        flipIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                findViewById<LinearLayout>(R.id.ans_a).isClickable = true
                findViewById<LinearLayout>(R.id.ans_b).isClickable = true
            }
        })

        // Option A counts as correct only when correct_ans_id is "1". On a wrong choice, the text
        // of option 2 is stored as the answer to show on the result screen.
        findViewById<LinearLayout>(R.id.ans_a)?.setOnClickListener { view ->
            if (question_list == null) return@setOnClickListener
            backgroundMusic!!.Stopsound()
            backgroundMusic!!.Playsound(this, "option_select.mp3")
            // Both options are locked at once so that a second tap cannot record an extra entry or
            // push question_number past the question being shown.
            findViewById<LinearLayout>(R.id.ans_a).isClickable = false
            findViewById<LinearLayout>(R.id.ans_b).isClickable = false
            if (question_list?.get(question_number!!)?.correct_ans_id != "1") {
                correctAnsModel?.add(
                    CorrectAnsModel(
                        question_number_show,
                        findViewById<TextView>(R.id.option_2).text.toString(),
                        question_list?.get(question_number!!)?.quiz_question
                    )
                )
            }
            question_number = question_number?.plus(1)
            // The timer serves only as an 800 ms pause before the flip sound and animation, which
            // lets the selection sound play. Its tick callback does nothing.
            object : CountDownTimer(800, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    backgroundMusic!!.Stopsound()
                    backgroundMusic!!.Playsound(this@QuizQuestionsActivity, "card_flip.mp3")
                    flipOut.start()
                }
            }.start()
        }
        // Mirrors the option A handler: option B counts as correct only when correct_ans_id is
        // "2", and a wrong choice stores the text of option 1.
        findViewById<LinearLayout>(R.id.ans_b)?.setOnClickListener { view ->
            if (question_list == null) return@setOnClickListener
            backgroundMusic!!.Stopsound()
            backgroundMusic!!.Playsound(this, "option_select.mp3")
            findViewById<LinearLayout>(R.id.ans_a).isClickable = false
            findViewById<LinearLayout>(R.id.ans_b).isClickable = false
            if (question_list?.get(question_number!!)?.correct_ans_id != "2") {
                correctAnsModel?.add(
                    CorrectAnsModel(
                        question_number_show,
                        findViewById<TextView>(R.id.option_1).text.toString(),
                        question_list?.get(question_number!!)?.quiz_question
                    )
                )
            }
            question_number = question_number?.plus(1)

            object : CountDownTimer(800, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    backgroundMusic!!.Stopsound()
                    backgroundMusic!!.Playsound(this@QuizQuestionsActivity, "card_flip.mp3")
                    flipOut.start()
                }
            }.start()
        }

        findViewById<ImageView>(R.id.backbtn).setOnClickListener { back_pressed() }

    }

    /**
     * Sends the system back action to the same confirmation dialog as the on-screen back button,
     * instead of closing the activity at once.
     */
    override fun onBackPressed() {
        back_pressed()
    }

    /**
     * Builds a new non-cancelable dialog on each call, so only its three buttons can close it. Its
     * progress text reads, for example, "3/10" while the third question is showing.
     */
    private fun back_pressed() {
        val exitDialog = Dialog(this)
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        exitDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        exitDialog.setCancelable(false)
        exitDialog.setContentView(R.layout.back_press_dialog)
        val continue_btn = exitDialog.findViewById<TextView>(R.id.contine_btn)
        val return_level_btn = exitDialog.findViewById<TextView>(R.id.return_level_btn)
        val score_text = exitDialog.findViewById<TextView>(R.id.question_number)
        val exit = exitDialog.findViewById<ImageView>(R.id.exit_dialog)
        score_text.text = "$question_number_show/10"
        exit.setOnClickListener { view -> exitDialog.dismiss() }
        continue_btn.setOnClickListener { view -> exitDialog.dismiss() }
        // Leaving asks EnvyConstants to show an interstitial with no callback, then dismisses the
        // dialog and finishes the activity without saving any results.
        return_level_btn.setOnClickListener { view ->
            EnvyConstants.show_inter_ad(this@QuizQuestionsActivity, null)
                exitDialog.dismiss()
                finish()

        }
        exitDialog.show()
    }


    /**
     * Shows a non-cancelable loading dialog with the level and quiz type, then queues a GET
     * request whose query carries those same two values. The response or error listener later
     * closes the dialog, and on success it fills question_list and the first card.
     */
    private fun getquestions(apikey: String) {
        val loadingDialog = Dialog(this)
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        loadingDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loadingDialog.setCancelable(false)
        loadingDialog.setContentView(R.layout.loading_dialog)
        val heading = loadingDialog.findViewById<TextView>(R.id.level_text)
        val quiz_type = loadingDialog.findViewById<TextView>(R.id.quiz_type)
        heading.text = quiz_type_level.toString()
        quiz_type.text = quiz_type_text
        loadingDialog.show()
        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.GET,
            "https://rapidapi.p.rapidapi.com/type1/?level=" + quiz_type_level  + "&area=" + quiz_type_text,
            Response.Listener { response: String ->
                try {
                    val jsonObject = JSONObject(response)
                    // Only result_code 200 builds the list. Any other code leaves question_list
                    // null and shows a toast, so the player sees the empty card and cannot answer.
                    if (jsonObject.getInt("result_code") == 200) {
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        question_list = ArrayList()
                        val quizlist = jsonObject.getJSONArray("quizlist")
                        // Each quizlist entry becomes one QuestionsModel. The words come from its
                        // "quiz" array and the options from its "option" array, and the integer
                        // "correct" is stored as a string so the answer handlers can compare it
                        // with "1" or "2".
                        for (k in 0 until quizlist.length()) {
                            val quiz_words: ArrayList<String> = ArrayList()
                            val qoptionlist: ArrayList<String> = ArrayList()
                            val obj = quizlist.getJSONObject(k)
                            val questions = obj.getJSONArray("quiz")
                            for (i in 0 until questions.length()) {
                                quiz_words.add(questions.getString(i))
                            }
                            val option = obj.getJSONArray("option")
                            for (i in 0 until option.length()) {
                                qoptionlist.add(option.getString(i))
                            }
                            val correct_ans_position: Int = obj.getInt("correct")
                            question_list?.add(
                                QuestionsModel(
                                    correct_ans_position.toString(), quiz_words, qoptionlist
                                )
                            )
                        }
                        // Only the first question is drawn here. Every later question is drawn by
                        // the flip-out listener, which reads question_list at the index the answer
                        // handlers advanced.
                        findViewById<TextView>(R.id.question_1).text =
                            question_list?.get(0)?.quiz_question?.get(0)
                        findViewById<TextView>(R.id.question_2).text =
                            question_list?.get(0)?.quiz_question?.get(1)
                        findViewById<TextView>(R.id.question_3).text =
                            question_list?.get(0)?.quiz_question?.get(2)

                        findViewById<TextView>(R.id.option_1).text =
                            question_list?.get(0)?.quiz_option?.get(0)
                        findViewById<TextView>(R.id.option_2).text =
                            question_list?.get(0)?.quiz_option?.get(1)


                    } else {
                        Toast.makeText(
                            this,
                            "No Question Available..!",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A malformed answer ends like an empty one: no partial list is kept.
                    question_list = null
                    Toast.makeText(this, "No Question Available..!", Toast.LENGTH_SHORT).show()
                }
                // This runs on every path through the response listener, so the loading dialog
                // never stays open after a reply, whatever the result code.
                loadingDialog.dismiss()
            }, Response.ErrorListener { error ->
                loadingDialog.dismiss()
                // The retry dialog opens for every Volley error, and a toast chosen by the error's
                // class is shown on top of it.
                check_internet()
                var message: String? = null
                if (error is NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!"
                } else if (error is ServerError) {
                    message = "The server could not be found. Please try again after some time!!"
                } else if (error is AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!"
                } else if (error is ParseError) {
                    message = "Parsing error! Please try again after some time!!"
                } else if (error is NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!"
                } else if (error is TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection."
                }
                Toast.makeText(
                    this,
                    message, Toast.LENGTH_LONG
                ).show()
            }) {
            // Both headers go with every attempt of this request. The key is whichever value
            // onCreate picked for the current day.
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                    params["x-rapidapi-key"] = apikey
                    params["x-rapidapi-host"] = "twinword-word-association-quiz.p.rapidapi.com"

                return params
            }
        }
        // The first attempt waits up to 25 seconds, and any retries use Volley's default retry
        // count and backoff multiplier.
        stringRequest.retryPolicy = DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        MySingleton.getInstance(this).addToRequestQueue(stringRequest)
    }
    /**
     * Opened from the request's error listener. Neither button reissues the request: Retry closes
     * the quiz once a connection is detected and otherwise only shows a toast, while Exit always
     * closes it.
     */
    private fun check_internet() {
        val check_again = Dialog(this)
        check_again.requestWindowFeature(Window.FEATURE_NO_TITLE)
        check_again.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        check_again.setCancelable(false)
        check_again.setContentView(R.layout.check_internet_dialog)
        val retry = check_again.findViewById<TextView>(R.id.retry)
        val exit = check_again.findViewById<TextView>(R.id.exit)
        retry.setOnClickListener { view: View? ->
            if (Utils.isInternetAvailable_for_popup(this)) {
                //check internet connection
                check_again.dismiss()
                finish()
            } else {
                Toast.makeText(
                    this@QuizQuestionsActivity,
                    "Internet not available",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        exit.setOnClickListener { view: View? ->
            check_again.dismiss()
            finish()
        }
        check_again.show()
    }


}
