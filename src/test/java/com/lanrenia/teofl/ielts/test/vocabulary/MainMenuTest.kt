/*
 * Drives the splash, the main menu and its dialogs through the AppTest helpers. Results are read
 * from Paper keys, toasts and the activities the app asked Android to start. The "check_sound" key
 * toggled here is the one BackgroundMusic.Playsound reads. "inapp" decides both the remove-ads
 * answer and whether interstitials show. Each next() call consumes one start request and checks
 * its class.
 */
package com.lanrenia.teofl.ielts.test.vocabulary

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lanrenia.teofl.ielts.test.vocabulary.Ads.EnvyLoadShowInter
import com.lanrenia.teofl.ielts.test.vocabulary.createquiz.ChooseQuizActivity
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainMenuTest : AppTest() {

    @Test
    fun splashCountsToHundredLoadsItsAdsAndOpensTheMainMenu() {
        val splash = start(SplashActivity::class.java)
        // Finishing is the signal that the splash is done; by then the count, the native ad and
        // the interstitial must all be settled.
        waitFor { splash.isFinishing }
        assertEquals("100%", splash.findViewById<TextView>(R.id.progrestext).text.toString())
        assertNotNull(splash.nativeAd)
        assertEquals(1, splash.findViewById<ViewGroup>(R.id.fl_adplaceholder3).childCount)
        // isReady turning false is how a shown, spent interstitial is told apart from one still
        // waiting.
        assertFalse("the ready interstitial was shown", splash.interstitialAd!!.isReady)
        next(MainActivity::class.java)
    }

    @Test
    fun splashLeftWithBackStopsCountingAndOpensNothing() {
        val splash = start(SplashActivity::class.java)
        splash.onBackPressed()
        assertTrue(splash.isFinishing)
        // The first pause lets any step already under way land before i is sampled. The second
        // pause and the idle give a still-running count time to move, so equal values mean it
        // stopped.
        Thread.sleep(300)
        val stoppedAt = splash.i
        Thread.sleep(300)
        idle()
        assertEquals(stoppedAt, splash.i)
        // Null means the splash, once left, did not go on to open the main menu.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun mainMenuOpensEachScreenAndShowsItsBanner() {
        val main = start(MainActivity::class.java)
        assertEquals(1, main.findViewById<ViewGroup>(R.id.fl_adplaceholder3).childCount)
        click(main, R.id.new_quiz_btn)
        // next() both takes the start request and checks its class, which matches each button to
        // its screen.
        next(ChooseQuizActivity::class.java)
        click(main, R.id.scoreboard_btn)
        next(ScoreBoardActivity::class.java)
        click(main, R.id.how_to_play_btn)
        next(HowtoPlayActivity::class.java)
    }

    @Test
    fun offlineMainScreenHidesItsAdsAndSaysSo() {
        // Set before start so that onCreate already sees no active network.
        offline()
        val main = start(MainActivity::class.java)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_main).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.nativead).visibility)
        assertEquals(0, main.findViewById<ViewGroup>(R.id.fl_adplaceholder3).childCount)
        // This is the same text Utils.isInternetAvailable shows when offline.
        assertEquals("No internet connection", toast())
    }

    @Test
    fun optionsDialogSwitchesSoundAndOpensAboutShareAndHowToPlay() {
        val main = start(MainActivity::class.java)
        click(main, R.id.menu_btn)
        val options = dialog()
        val icon = options.findViewById<ImageView>(R.id.sound_icon)
        // createdFromResId tells which drawable resource the icon was last given.
        assertEquals(R.drawable.sound_on, shadowOf(icon.drawable).createdFromResId)
        click(options.findViewById(R.id.sound_btn))
        assertEquals("no", Paper.book().read<String>("check_sound"))
        assertEquals(R.drawable.sound_off, shadowOf(icon.drawable).createdFromResId)
        click(options.findViewById(R.id.sound_btn))
        assertEquals("yes", Paper.book().read<String>("check_sound"))
        assertEquals(R.drawable.sound_on, shadowOf(icon.drawable).createdFromResId)

        click(options.findViewById(R.id.about_btn))
        // About and share go through a chooser. chosen() unwraps it to check the inner intent's
        // MIME type: an email for about and plain text for share.
        assertEquals("message/rfc822", chosen().type)
        click(options.findViewById(R.id.share_app_btn))
        assertEquals("text/plain", chosen().type)
        click(options.findViewById(R.id.how_to_play_btn))
        next(HowtoPlayActivity::class.java)
        click(options.findViewById(R.id.exit_dialog))
        assertFalse(options.isShowing)
    }

    private fun chosen(): Intent {
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun exitDialogLeavesOnYesAndStaysOnNo() {
        val main = start(MainActivity::class.java)
        click(main, R.id.exit_btn)
        click(dialog().findViewById(R.id.no))
        // No closes the dialog without finishing; back is the second way to open it again.
        assertFalse(dialog().isShowing)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(dialog().isShowing)
        click(dialog().findViewById(R.id.yes))
        assertTrue(main.isFinishing)
    }

    @Test
    fun removeAdsAsksTheStoreWhichAnswersUnpaid() {
        val main = start(MainActivity::class.java)
        // resetApp turns test purchases off, so the purchase answers unpaid and "inapp" stays
        // false.
        click(main, R.id.no_ad)
        assertEquals("Cannot Remove ads", toast())
        assertFalse(Paper.book().read("inapp", false))
    }

    @Test
    fun removeAdsWhenPurchasedOrBought() {
        val main = start(MainActivity::class.java)
        Paper.book().write("inapp", true)
        click(main, R.id.no_ad)
        // A purchase already stored is reported as such.
        assertEquals("Premium already purchased", toast())

        Paper.book().write("inapp", false)
        // With test purchases on, the buy succeeds, "inapp" is written true, and a dialog offers a
        // restart through the splash.
        BillingClient.setTestPurchasesEnabled(true)
        click(main, R.id.no_ad)
        assertEquals("Successfully Remove ads", toast())
        assertTrue(Paper.book().read("inapp", false))
        assertTrue(dialog().isShowing)
        click(dialog().findViewById(R.id.restart))
        next(SplashActivity::class.java)
    }

    @Test
    fun interstitialShowsBetweenScreensUnlessPurchased() {
        val main = start(MainActivity::class.java)
        // resetApp cleared the ad singleton, so this reads the interstitial loaded since
        // MainActivity started.
        val ad = loadedInterstitial()
        assertTrue(ad.isReady)
        click(main, R.id.scoreboard_btn)
        next(ScoreBoardActivity::class.java)
        assertFalse("shown", ad.isReady)

        val next = loadedInterstitial()
        assertTrue("a new one loads once the shown one closes", next.isReady)
        // Once "inapp" is true, the same kind of navigation leaves the ready interstitial unshown.
        Paper.book().write("inapp", true)
        click(main, R.id.how_to_play_btn)
        next(HowtoPlayActivity::class.java)
        assertTrue("not shown", next.isReady)
    }

    private fun loadedInterstitial(): MaxInterstitialAd {
        // Lets posted load callbacks run, then reads the private interstitialAd field of the
        // EnvyLoadShowInter singleton by reflection.
        idle()
        val field = EnvyLoadShowInter::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }
        return field.get(EnvyLoadShowInter.getInstance(null)) as MaxInterstitialAd
    }
}
