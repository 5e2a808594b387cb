/*
 * Launches the app from its launcher intent under Robolectric and lets the splash run until it
 * finishes. It then opens the activity the splash asked for. For each screen it prints the class
 * name and the non-blank texts of its visible TextViews.
 */
package com.lanrenia.teofl.ielts.test.vocabulary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start (`mvn -Pstart test`), not one of the tests: does the host's part of launching the app
 * under Robolectric and prints the visible texts of each screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails at once if the package declares no launch activity.
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // There is no time limit here: the loop runs the main looper and sleeps 10 ms so
        // background threads can move on, until the splash finishes.
        while (!splash.isFinishing) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Prints the splash again, now with the texts it ended on.
        show(splash)
        // open takes a non-null Intent, so this fails if the splash started nothing.
        open(shadowOf(app).nextStartedActivity)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        show(activity)
        return activity
    }

    private fun show(activity: Activity) {
        println("== " + activity.javaClass.simpleName)
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, and Buttons count because they are TextViews.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
