/*
 * Shows ten quiz levels for the quiz type saved in Paper under "quiz_type", each with its stored
 * accuracy. onCreate initialises Paper and binds the static cat_percent view. Each onResume then
 * rebuilds the level list from the keys "accuracy1" to "accuracy10" with the type appended, sums
 * those accuracies into cat_percent and into "total_percent" plus the type, and gives the list to
 * a fresh adapter. The ad methods collect up to three native ads and splice them into the same
 * list before loadMenu redraws it, so the list mixes LevelsModel and NativeAd items.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.createquiz

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.lanrenia.teofl.ielts.test.vocabulary.R
import com.lanrenia.teofl.ielts.test.vocabulary.adapter.LevelsAdapter
import com.lanrenia.teofl.ielts.test.vocabulary.adapter.LevelsModel
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils
import io.paperdb.Paper

class LevelsActivity : AppCompatActivity() {

    /**
     * Holds the adapter's rows: LevelsModel entries and any NativeAd objects spliced in. It is
     * replaced on every onResume.
     */
    var level_list: ArrayList<Any>? = null
    var categoryLevelAdapter: LevelsAdapter? = null
    private var adLoader: AdLoader? = null
    /**
     * The forNativeAd callback caps this at three ads, and onResume resets it to empty.
     */
    private var mNativeAds: ArrayList<NativeAd>? = null

    companion object {
        /**
         * Static reference, rebound in every onCreate and dropped at destroy; onResume writes the
         * summed percentage into it.
         */
        var cat_percent: TextView? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_levels_activty)
        // Paper has to be set up here because onResume, which always runs after onCreate, reads
        // from Paper.book().
        Paper.init(this)

        findViewById<ImageView>(R.id.backbtn).setOnClickListener { finish() }
        cat_percent = findViewById(R.id.cat_percent)

    }

    override fun onResume() {
        // The loader stays visible and the list stays hidden until loadMenu swaps them.
        findViewById<RelativeLayout>(R.id.loader_main).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
        var total_per = 0
        // If no type was saved this is null, and string concatenation then builds keys ending in
        // "null". Missing accuracy keys read as 0.
        val type = Paper.book().read<String>("quiz_type")
        mNativeAds = ArrayList()
        level_list = ArrayList()
        level_list!!.add(
            LevelsModel(
                "01",
                "Beginner",
                Paper.book().read<Int>("accuracy1" + type, 0),
                false
            )
        )
        level_list!!.add(
            LevelsModel(
                "02",
                "Beginner",
                Paper.book().read<Int>("accuracy2" + type, 0),
                false
            )
        )
        level_list!!.add(
            LevelsModel(
                "03",
                "Beginner",
                Paper.book().read<Int>("accuracy3" + type, 0),
                false
            )
        )
        // From level 04 onward the fourth argument is true. Levels 01 to 03 pass false.
        level_list!!.add(
            LevelsModel(
                "04",
                "Intermediate",
                Paper.book().read<Int>("accuracy4" + type, 0),
                true
            )
        )
        level_list!!.add(
            LevelsModel(
                "05",
                "Intermediate",
                Paper.book().read<Int>("accuracy5" + type, 0),
                true
            )
        )
        level_list!!.add(
            LevelsModel(
                "06",
                "Intermediate",
                Paper.book().read<Int>("accuracy6" + type, 0),
                true
            )
        )
        level_list!!.add(
            LevelsModel(
                "07",
                "Advanced",
                Paper.book().read<Int>("accuracy7" + type, 0),
                true
            )
        )
        level_list!!.add(
            LevelsModel(
                "08",
                "Advanced",
                Paper.book().read<Int>("accuracy8" + type, 0),
                true
            )
        )
        level_list!!.add(
            LevelsModel(
                "09",
                "Advanced",
                Paper.book().read<Int>("accuracy9" + type, 0),
                true
            )
        )
        level_list!!.add(
            LevelsModel(
                "10",
                "Advanced",
                Paper.book().read<Int>("accuracy10" + type, 0),
                true
            )
        )
        // Adds the raw accuracies of all ten levels: values 8 and 6 with the rest at 0 give 14,
        // shown as "14%".
        for (i in 1..10) {
            var level_per: Int = Paper.book().read<Int>("accuracy" + i + type, 0)
            total_per += level_per
        }

        cat_percent?.text = "$total_per%"
        // Saved per quiz type, overwriting the total from the previous resume.
        Paper.book().write("total_percent" + type, total_per)
        loadMenu()

        super.onResume()
    }

    override fun onDestroy() {
        // A newer levels screen may already hold the reference; only this screen's own view goes.
        if (cat_percent?.context == this) {
            cat_percent = null
        }
        super.onDestroy()
    }

    private fun loadNativeAds() {
        val builder =
            AdLoader.Builder(this, Utils.native_advance).forNativeAd { nativeAd -> // A native ad loaded successfully, check if the ad loader has finished loading
                if (mNativeAds?.size!! < 3) {
                    mNativeAds?.add(nativeAd)
                }
                if (!adLoader?.isLoading!!) {
                    insertAdsInMenuItems()
                }
            }
        adLoader = builder.withAdListener(object : AdListener() {
            // If no ads were collected, insertAdsInMenuItems only calls loadMenu, so the levels
            // still appear.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) { // A native ad failed to load, show the menu with whatever ads are available
                Log.e(
                    "LevelsActivity",
                    "The previous native ad failed to load. Attempting to load another."
                )
                insertAdsInMenuItems()
            }
        }).build()

        // Load the Native ads.
        adLoader?.loadAds(AdRequest.Builder().build(), 3)
    }

    /**
     * Inserts the NativeAds into the MenuItems to display in the RecyclerView.
     */
    private fun insertAdsInMenuItems() {
        if (mNativeAds?.size!! <= 0) {
            loadMenu()
            return
        }
        // Each insert shifts later rows, so a step of 4 puts an ad after every three levels. With
        // three ads, inserting at 3, 7 and 11 places them after levels 03, 06 and 09.
        var index = 3
        for (ads in mNativeAds!!) {
            level_list?.add(index, ads)
            index += 4
        }
        loadMenu()
    }


    private fun loadMenu() {
        findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.loader_main).visibility = View.GONE

        // Builds a new adapter over the current list on every call, laid out in a single-column
        // vertical grid.
        categoryLevelAdapter = LevelsAdapter(this, level_list, applicationContext)
        val gridLayoutManager = GridLayoutManager(applicationContext, 1, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = gridLayoutManager

        findViewById<RecyclerView>(R.id.recycler).adapter = categoryLevelAdapter
    }
}
