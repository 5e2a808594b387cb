/*
 * Covers a quiz from the choice of type to the stored result. The type and level go into Paper
 * keys built from the type string. The level list reads per-level accuracies and writes a total.
 * The question screen loads its questions over HTTP from the server AppTest starts, whose address
 * quiz.api.base puts in place of the app's own. quiz() fetches the same JSON, so expected texts
 * come from the served data.
 */
package com.lanrenia.teofl.ielts.test.vocabulary

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.lanrenia.teofl.ielts.test.vocabulary.adapter.LevelsAdapter
import com.lanrenia.teofl.ielts.test.vocabulary.createquiz.ChooseQuizActivity
import com.lanrenia.teofl.ielts.test.vocabulary.createquiz.LevelsActivity
import com.lanrenia.teofl.ielts.test.vocabulary.createquiz.QuizQuestionsActivity
import com.lanrenia.teofl.ielts.test.vocabulary.model.CorrectAnsModel
import com.lanrenia.teofl.ielts.test.vocabulary.result.ResultActivity
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket

class QuizTest : AppTest() {

    @Test
    fun chooseQuizStoresTheTypeAndOpensTheLevels() {
        val choose = start(ChooseQuizActivity::class.java)
        click(choose, R.id.toeic_btn)
        // The type string is the suffix of later keys such as "levelielts" and "accuracy3toefl".
        assertEquals("toeic", Paper.book().read<String>("quiz_type"))
        next(LevelsActivity::class.java)
    }

    private fun levels(type: String): RecyclerView {
        Paper.book().write("quiz_type", type)
        return laidOut(start(LevelsActivity::class.java).findViewById(R.id.recycler))
    }

    /**
     * The !! fails when the row has no view, which is why laidOut uses a tall layout.
     */
    private fun row(recycler: RecyclerView, position: Int) = recycler.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun levelsListTenLevelsWithAccuracyAndSaveTheirTotal() {
        // Stored accuracy counts right answers out of ten, so 7 shows as 70% on level 3 (row 2);
        // the "ielts" key is ignored for "toefl".
        Paper.book().write("accuracy3toefl", 7)
        Paper.book().write("accuracy10toefl", 4)
        Paper.book().write("accuracy3ielts", 9)
        val recycler = levels("toefl")
        assertEquals(10, recycler.adapter!!.itemCount)
        assertEquals("LEVEL 01", text(row(recycler, 0), R.id.level_text))
        assertEquals("Difficulty: Beginner", text(row(recycler, 0), R.id.level_difficulty))
        assertEquals("Difficulty: Advanced", text(row(recycler, 9), R.id.level_difficulty))
        assertEquals("Accuracy: 0%", text(row(recycler, 0), R.id.accuracy_text))
        assertEquals("Accuracy: 70%", text(row(recycler, 2), R.id.accuracy_text))
        // Ten levels of ten questions each: 7 plus 4 is 11 of 100, so 11%, saved under
        // "total_percenttoefl" for the score board.
        assertEquals("11%", text(recycler.rootView, R.id.cat_percent))
        assertEquals(11, Paper.book().read<Int>("total_percenttoefl"))
    }

    @Test
    fun levelsStartPlainlyUpToThreeThenAfterTheRewardedVideo() {
        val recycler = levels("ielts")
        // Levels 1 to 3 show only the plain start button and store their number, here 3 for row 2.
        assertEquals(View.GONE, row(recycler, 2).findViewById<View>(R.id.start_btn_video).visibility)
        click(row(recycler, 2).findViewById(R.id.start_btn))
        assertEquals(3, Paper.book().read<Int>("levelielts"))
        next(QuizQuestionsActivity::class.java)

        assertEquals(View.GONE, row(recycler, 3).findViewById<View>(R.id.start_btn).visibility)
        // Level 4's video button, with no rewarded ad loaded, gives a toast and no quiz. The next
        // click, on level 5, gets through and stores 5.
        click(row(recycler, 3).findViewById(R.id.start_btn_video))
        assertEquals("The rewarded ad isn't loaded yet. Try Again", toast())
        assertNull("no quiz without the ad", shadowOf(app).nextStartedActivity)
        click(row(recycler, 4).findViewById(R.id.start_btn_video))
        assertEquals(5, Paper.book().read<Int>("levelielts"))
        next(QuizQuestionsActivity::class.java)

        // This uses performClick without idle, then runs single tasks until the quiz is requested,
        // so the test stops before any later load of the next ad can run.
        row(recycler, 5).findViewById<View>(R.id.start_btn_video).performClick()
        while (shadowOf(app).peekNextStartedActivity() == null) shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(QuizQuestionsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Clears the earlier toast with the same text, so the assertion below can only pass on a
        // new one.
        ShadowToast.reset()
        click(row(recycler, 6).findViewById(R.id.start_btn_video))
        assertEquals("the spent ad is not shown again while the next one loads", "The rewarded ad isn't loaded yet. Try Again", toast())
    }

    @Test
    fun levelsListBindsANativeAdAmongTheLevels() {
        val recycler = levels("toefl")
        (recycler.adapter as LevelsAdapter).levelsModel!!.add(3, object : NativeAd() {
            override fun getHeadline() = "Ad headline"
            override fun getBody() = "Ad body"
            override fun getCallToAction() = "Install"
            override fun getIcon(): Image? = null
            override fun destroy() {}
        })
        recycler.adapter!!.notifyDataSetChanged()
        laidOut(recycler)
        assertEquals("Ad headline", text(row(recycler, 3), R.id.ad_headline))
        assertEquals("LEVEL 04", text(row(recycler, 4), R.id.level_text))
    }

    @Test
    fun purchasedVideoLevelsStartWithoutTheAd() {
        Paper.book().write("inapp", true)
        val recycler = levels("toefl")
        assertEquals(View.VISIBLE, row(recycler, 6).findViewById<View>(R.id.start_btn).visibility)
        assertEquals(View.GONE, row(recycler, 6).findViewById<View>(R.id.start_btn_video).visibility)
        // performClick fires the hidden video button too; with "inapp" true it starts the quiz,
        // and no rewarded ad is ever set.
        click(row(recycler, 6).findViewById(R.id.start_btn_video))
        next(QuizQuestionsActivity::class.java)
        assertNull(LevelsAdapter.rewardedInterstitialAd)
    }

    private fun quizActivity(level: Int, area: String): QuizQuestionsActivity {
        Paper.book().write("quiz_type", area)
        Paper.book().write("level$area", level)
        return start(QuizQuestionsActivity::class.java)
    }

    private fun loaded(quiz: QuizQuestionsActivity): QuizQuestionsActivity {
        // Questions arrive on a network thread; waitFor keeps the looper going until the list is
        // set.
        waitFor { quiz.question_list != null }
        return quiz
    }

    private fun answerA(quiz: QuizQuestionsActivity) {
        click(quiz, R.id.ans_a)
        // Advancing the clock a second lets work the answer posted with a delay run.
        idle(1000)
    }

    @Test
    fun tenAnswersKeepTheWrongOnesAndOpenTheResult() {
        val items = quiz(4, "toefl")
        val quiz = loaded(quizActivity(4, "toefl"))
        val first = items.getJSONObject(0)
        // "quiz" holds the question parts and "option" the choices, indexed from 0: question_3
        // shows quiz[2] and option_2 shows option[1].
        assertEquals(first.getJSONArray("quiz").getString(2), text(quiz.window.decorView, R.id.question_3))
        assertEquals(first.getJSONArray("option").getString(1), text(quiz.window.decorView, R.id.option_2))

        repeat(10) { answerA(quiz) }
        next(ResultActivity::class.java)
        val wrong = Paper.book().read<ArrayList<CorrectAnsModel>>("correct_ans_list")
        // Answering A every time, the kept wrong answers are exactly the questions whose correct
        // is 2, with option[1] as their right answer. If questions 3 and 7 had correct 2,
        // question_no would read [3, 7].
        val expected = (0 until 10).map { items.getJSONObject(it) }.withIndex().filter { it.value.getInt("correct") == 2 }
        assertEquals(expected.map { it.index + 1 }, wrong.map { it.question_no })
        assertEquals(expected.map { it.value.getJSONArray("option").getString(1) }, wrong.map { it.correct_ans })
        assertEquals(expected.map { it.value.getJSONArray("quiz").getString(0) }, wrong.map { it.quiz_data!![0] })
    }

    @Test
    fun quizWithoutQuestionsOrWithoutTheServer() {
        // Level 11 has no questions, which gives a toast, no list, and the last dialog closed.
        val empty = quizActivity(11, "toefl")
        waitFor { toast() != null }
        assertEquals("No Question Available..!", toast())
        assertNull(empty.question_list)
        assertFalse(dialog().isShowing)

        // Opens a loopback socket on a free port and closes it at once, so requests to that port
        // find nothing listening and fail to connect.
        System.setProperty("quiz.api.base", "http://127.0.0.1:" + ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort })
        val down = quizActivity(1, "toefl")
        waitFor { toast() != "No Question Available..!" }
        assertEquals("Cannot connect to Internet...Please check your connection!", toast())
        val checkInternet = dialog()
        assertTrue(checkInternet.isShowing)
        click(checkInternet.findViewById(R.id.retry))
        assertTrue(down.isFinishing)
    }

    @Test
    fun backDialogShowsProgressContinuesOrReturnsToLevels() {
        val quiz = loaded(quizActivity(2, "ielts"))
        answerA(quiz)
        quiz.onBackPressed()
        // After one answer, the dialog shows the current question, the second of ten.
        assertEquals("2/10", text(dialog().window!!.decorView, R.id.question_number))
        click(dialog().findViewById(R.id.contine_btn))
        assertFalse(dialog().isShowing)
        quiz.onBackPressed()
        // exit_dialog only closes the dialog, while return_level_btn finishes the quiz.
        click(dialog().findViewById(R.id.exit_dialog))
        assertFalse(dialog().isShowing)
        assertFalse(quiz.isFinishing)
        quiz.onBackPressed()
        click(dialog().findViewById(R.id.return_level_btn))
        assertTrue(quiz.isFinishing)
    }

    @Test
    fun soundsPlayOnlyWhileSoundIsOn() {
        val quiz = loaded(quizActivity(1, "ielts"))
        answerA(quiz)
        // Each answer plays two sounds. With "check_sound" at "no", Playsound returns before
        // creating a MediaPlayer, so the count stays at 2.
        assertEquals("option select and card flip", 2, played.size)
        Paper.book().write("check_sound", "no")
        answerA(quiz)
        assertEquals(2, played.size)
    }
}
