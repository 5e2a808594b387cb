package com.lanrenia.teofl.ielts.test.vocabulary

import android.app.Activity
import android.app.Dialog
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.lanrenia.teofl.ielts.test.vocabulary.Ads.EnvyLoadShowInter
import com.lanrenia.teofl.ielts.test.vocabulary.adapter.LevelsAdapter
import io.paperdb.Paper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import quizapi.QuizApiServer
import java.net.URL
import java.time.Duration

/** What every test shares: a clean store, the app's singletons reset, the quiz API stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    /** The sounds that were handed to a MediaPlayer. */
    val played = ArrayList<Any>()

    @Before
    fun resetApp() {
        Paper.init(app)
        Paper.book().destroy()
        EnvyLoadShowInter::class.java.getDeclaredField("myInstance").apply { isAccessible = true }.set(null, null)
        LevelsAdapter.rewardedInterstitialAd = null
        BillingClient.setTestPurchasesEnabled(false)
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(100, 0) }
        System.setProperty("quiz.api.base", base)
    }

    fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until [done], while other threads (network, timers) do their part. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    /** Starts the activity that the app asked for last, as Android would, after checking its class. */
    fun <T : Activity> next(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun click(activity: Activity, id: Int) = click(activity.findViewById(id))

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Lays the list out tall enough that every row has its view. */
    fun laidOut(recycler: RecyclerView): RecyclerView {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 9000)
        return recycler
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The questions that the stand-in serves for a level and area. */
    fun quiz(level: Int, area: String): JSONArray =
        JSONObject(URL("$base/type1/?level=$level&area=$area").readText()).getJSONArray("quizlist")

    companion object {
        val base by lazy { "http://127.0.0.1:" + QuizApiServer.start(0).address.port }
    }
}
