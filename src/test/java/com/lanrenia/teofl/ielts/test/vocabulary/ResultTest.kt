/*
 * Builds the result screen from Paper the way a finished quiz leaves it. The tests then check the
 * score, the kept best accuracy, the buttons, the review list, the score board and the how-to
 * screen. The score is ten minus the number of stored wrong answers. The accuracy key joins level
 * and type, for example "accuracy2ielts".
 */
package com.lanrenia.teofl.ielts.test.vocabulary

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.lanrenia.teofl.ielts.test.vocabulary.createquiz.QuizQuestionsActivity
import com.lanrenia.teofl.ielts.test.vocabulary.model.CorrectAnsModel
import com.lanrenia.teofl.ielts.test.vocabulary.result.ResultActivity
import com.lanrenia.teofl.ielts.test.vocabulary.result.ReviewResultActivity
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ResultTest : AppTest() {

    /**
     * Wrong answer n carries "rightn" as its answer and "firstn", "secondn" and "thirdn" as its
     * question parts.
     */
    private fun wrongAnswers(count: Int) = ArrayList((1..count).map {
        CorrectAnsModel(it, "right$it", arrayListOf("first$it", "second$it", "third$it"))
    })

    private fun result(wrong: Int, level: Int = 2): ResultActivity {
        Paper.book().write("quiz_type", "ielts")
        Paper.book().write("levelielts", level)
        Paper.book().write("correct_ans_list", wrongAnswers(wrong))
        return start(ResultActivity::class.java)
    }

    @Test
    fun resultShowsTheScoreKeepsTheAccuracyAndIgnoresBack() {
        val result = result(3)
        // Three wrong of ten gives 7/10, saved as 7.
        assertEquals("7/10", text(result.window.decorView, R.id.total_correct_ans))
        assertEquals(7, Paper.book().read<Int>("accuracy2ielts"))
        assertEquals("results sound", 1, played.size)
        result.onBackPressed()
        // Back is swallowed, so the screen does not finish.
        assertFalse(result.isFinishing)
    }

    @Test
    fun resultKeepsTheBestAccuracyOnly() {
        Paper.book().write("accuracy2ielts", 8)
        result(3)
        // Only a higher score replaces the stored one: 7 loses to 8 and 9 wins. Level 5, with no
        // key yet, keeps even a score of 1.
        assertEquals("a worse score is not kept", 8, Paper.book().read<Int>("accuracy2ielts"))
        result(1)
        assertEquals("a better one is", 9, Paper.book().read<Int>("accuracy2ielts"))
        result(9, level = 5)
        assertEquals("a first score of one is kept", 1, Paper.book().read<Int>("accuracy5ielts"))
    }

    @Test
    fun resultButtonsRestartReviewReturnGoHomeAndShare() {
        val result = result(2)
        click(result, R.id.review_result_btn)
        next(ReviewResultActivity::class.java)
        click(result, R.id.home_btn)
        val home = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // Home clears the task so MainActivity starts alone, and the flags must match exactly.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, home.flags)
        click(result, R.id.share_btn)
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Two wrong gives 8/10 at the start of the shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("I just scored 8/10"))
        click(result, R.id.restart_btn)
        next(QuizQuestionsActivity::class.java)
        assertTrue(result.isFinishing)

        // A new result screen is needed, since the first one has finished.
        val other = result(2)
        click(other, R.id.return_level)
        assertTrue(other.isFinishing)
    }

    @Test
    fun reviewListsTheWrongAnswersWithTheRightOnes() {
        Paper.book().write("correct_ans_list", wrongAnswers(2))
        val recycler = laidOut(start(ReviewResultActivity::class.java).findViewById(R.id.recycler_ans))
        assertEquals(2, recycler.adapter!!.itemCount)
        val row = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Question 2", text(row, R.id.question_number))
        // Position 1 is the second answer, so it shows "third2" and "right2".
        assertEquals("third2", text(row, R.id.question3))
        assertEquals("right2", text(row, R.id.true_ans))
    }

    @Test
    fun scoreBoardAnimatesTheThreeTotals() {
        Paper.book().write("total_percentielts", 40)
        Paper.book().write("total_percenttoeic", 85)
        val board = start(ScoreBoardActivity::class.java)
        // Four seconds lets each ProgressBarAnimation reach time 1, where its value is exactly the
        // target; a missing "total_percenttoefl" reads as 0.
        idle(4000)
        for ((bar, label, total) in listOf(
            Triple(R.id.progress_bar_ielts, R.id.ielts_percentage, 40),
            Triple(R.id.progress_bar_toefl, R.id.toefl_percentage, 0),
            Triple(R.id.progress_bar_toeic, R.id.toeic_percentage, 85)
        )) {
            assertEquals(total, board.findViewById<ProgressBar>(bar).progress)
            assertEquals("$total%", text(board.window.decorView, label))
        }
    }

    @Test
    fun howToPlayExplainsTheGameAndGoesBack() {
        val howTo = start(HowtoPlayActivity::class.java)
        assertTrue(allText(howTo.window.decorView).contains("ten questions"))
        click(howTo, R.id.backbtn)
        assertTrue(howTo.isFinishing)
    }

    /**
     * Unlike Start.texts, this also joins the text of hidden views.
     */
    private fun allText(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { allText(view.getChildAt(it)) }
        else -> ""
    }
}
