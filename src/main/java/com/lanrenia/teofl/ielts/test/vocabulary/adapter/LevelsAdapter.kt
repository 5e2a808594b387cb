/*
 * Shows a mixed list of level rows and native ads in a RecyclerView, choosing each row's layout
 * and holder by whether the item is a NativeAd. Level rows show number, difficulty and accuracy,
 * and offer either a plain start button or a video start button, chosen from the level's flag and
 * the stored "inapp" setting. Both buttons store the chosen level number in Paper under a key
 * built from the stored quiz type, then open QuizQuestionsActivity. Unless "inapp" is set, the
 * video button first shows a rewarded interstitial ad held in a companion field shared by every
 * row, and the quiz opens only when that ad is dismissed. If no ad is loaded yet, a tap only
 * requests one and the user must tap again.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.lanrenia.teofl.ielts.test.vocabulary.Ads.UnifiedNativeAdViewHolder
import com.lanrenia.teofl.ielts.test.vocabulary.R
import com.lanrenia.teofl.ielts.test.vocabulary.createquiz.QuizQuestionsActivity
import com.lanrenia.teofl.ielts.test.vocabulary.utils.Utils
import io.paperdb.Paper

class LevelsAdapter(
    val activity: Activity?,
    val levelsModel: ArrayList<Any>?,
    val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any item that is a NativeAd gets the ad type, and every other item, LevelsModel rows
     * included, gets the menu type; a null list or null item throws here.
     */
    override fun getItemViewType(position: Int): Int {
        val recyclerViewItem = levelsModel?.get(position)!!

        return if (recyclerViewItem is NativeAd) {
            UNIFIED_NATIVE_AD_VIEW_TYPE
        } else {
            MENU_ITEM_VIEW_TYPE
        }
    }

    /**
     * Unknown view types fall back to the level row layout, so every type except the ad type
     * builds a MenuItemViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ad_native_full_list, viewGroup, false)
                UnifiedNativeAdViewHolder(view)
            }
            MENU_ITEM_VIEW_TYPE ->
                {
                    view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.level_item, viewGroup, false)
                    MenuItemViewHolder(view, context, activity)
                }
            else -> {
                view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.level_item, viewGroup, false)
                MenuItemViewHolder(view, context, activity)

            }

        }


    }

    /**
     * The type is recomputed from the item, so each holder cast matches the holder that
     * onCreateViewHolder built for that type.
     */
    override fun onBindViewHolder(holder_main: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                val nativeAd = levelsModel?.get(position) as NativeAd
                val holder = holder_main as UnifiedNativeAdViewHolder
                // A holder without an ad view throws rather than binding a partial row.
                val adView = holder.adView ?: throw NullPointerException()
                populateNativeAdView(nativeAd, adView)
            }

            MENU_ITEM_VIEW_TYPE -> {
                val holder = holder_main as MenuItemViewHolder
                val menuItem = levelsModel?.get(position) as LevelsModel

                if (menuItem is LevelsModel) {
                    holder.level_num.text = menuItem.level_number
                    holder.level_text.text = "LEVEL " + menuItem.level_number
                    holder.level_difficulty.text = "Difficulty: " + menuItem.difficulty


                    // a non-zero accuracy is kept in tens, so a trailing zero is appended
                    if (menuItem.accuracy != 0) {
                        // For example, a stored 7 reads "Accuracy: 70%", while 0 takes the else
                        // branch and reads "Accuracy: 0%".
                        holder.accuracy_text.text = "Accuracy: " + menuItem.accuracy + "0%"
                    } else {
                        holder.accuracy_text.text = "Accuracy: " + menuItem.accuracy + "%"
                    }

                    // check_video must be non-null for a level row; a null flag throws here.
                    val check_video = menuItem.check_video!!
                    if (check_video) {
                        holder.start_btn.visibility=View.GONE
                        holder.start_btn_video.visibility=View.VISIBLE

                    } else {
                        holder.start_btn.visibility=View.VISIBLE
                        holder.start_btn_video.visibility=View.GONE
                    }

                    // This read comes after the video choice so that a true "inapp" flag overrides
                    // it and every level shows the plain start button; each branch sets both
                    // visibilities because a recycled holder keeps the previous row's state.
                    val isInapp = Paper.book().read("inapp", false)
                    if (isInapp) {
                        holder.start_btn.visibility=View.VISIBLE
                        holder.start_btn_video.visibility=View.GONE
                    }
                    // Listeners are replaced on every bind, so a recycled holder always acts on
                    // the level it now shows.
                    holder.initClickListener(menuItem, activity,context)
                }

            }

        }

    }

    /**
     * The list must be non-null; a null list throws instead of giving zero rows.
     */
    override fun getItemCount(): Int {
        return levelsModel!!.size
    }


    class MenuItemViewHolder internal constructor(
        itemView: View,
        context: Context?,
        activity: Activity?
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * All six views are set once in init from the row layout, so they are ready before any
         * bind.
         */
        lateinit var level_num: TextView
        lateinit var accuracy_text: TextView
        lateinit var level_text: TextView
        lateinit var level_difficulty: TextView
        lateinit var start_btn: TextView
        lateinit var start_btn_video: TextView

        /**
         * Both buttons store the level before leaving, and QuizQuestionsActivity is started with
         * no extras, so the level must be read back from that stored key.
         */
        fun initClickListener(menuItem: LevelsModel, activity: Activity?, context: Context?) {

            start_btn.setOnClickListener(object : View.OnClickListener {
                override  fun onClick(v: View) {
                    val intent = Intent(activity, QuizQuestionsActivity::class.java)
                    // "quiz_type" must already hold a String, or the cast fails; the level number
                    // must parse as an integer, e.g. quiz type "A" with level "3" writes 3 under
                    // "levelA".
                    val quizType = Paper.book().read("quiz_type") as String
                    Paper.book().write("level$quizType", Integer.parseInt(menuItem.level_number))
                    activity?.startActivity(intent)
                }
            })
            start_btn_video.setOnClickListener(object : View.OnClickListener {
                override  fun onClick(v: View) {
                    val quizType = Paper.book().read("quiz_type") as String
                    Paper.book().write("level$quizType", Integer.parseInt(menuItem.level_number))
                    // The flag is checked at tap time, so an "inapp" value written after binding
                    // still skips the ad.
                    val isInapp = Paper.book().read<Boolean>("inapp", false)
                    if (isInapp) {
                        val intent = Intent(context, QuizQuestionsActivity::class.java)
                        activity?.startActivity(intent)
                    } else {
                        // The ad is shared by all rows through the companion field; its reward
                        // callback is empty, and the quiz opens from the dismissal callback set in
                        // loadAd.
                        if (rewardedInterstitialAd != null) {
                            rewardedInterstitialAd?.let {
                                it.show(activity ?: throw NullPointerException())
                                {

                                }
                            }
                        } else {
                            Toast.makeText(
                                activity,
                                "The rewarded ad isn't loaded yet. Try Again",
                                 Toast.LENGTH_LONG
                            ).show()
                            // The toast is the only response to this tap; once the load finishes,
                            // the user must tap again to see the ad.
                            loadAd(activity)

                        }
                    }
                }
            })
        }


        init {

            start_btn = itemView.findViewById(R.id.start_btn)
            start_btn_video = itemView.findViewById(R.id.start_btn_video)
            level_num = itemView.findViewById(R.id.level_num)
            level_text = itemView.findViewById(R.id.level_text)
            level_difficulty = itemView.findViewById(R.id.level_difficulty)
            accuracy_text = itemView.findViewById(R.id.accuracy_text)

        }

        /**
         * On success the ad is stored in the shared companion field and given callbacks that
         * capture the activity passed here, which is the activity later used to open the quiz.
         */
        fun loadAd(activity: Activity?) {


            RewardedInterstitialAd.load(
                activity,
                Utils.reward_ad_id_category,
                AdRequest.Builder().build(),
                object : RewardedInterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedInterstitialAd) {
                        super.onAdLoaded(ad)
                        rewardedInterstitialAd = ad

                        Log.e("rewaded_inter", "onAdLoaded")
                        rewardedInterstitialAd?.setFullScreenContentCallback(object :
                            FullScreenContentCallback() {
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when fullscreen content failed to show.
                                Log.i("rewaded_inter", "onAdFailedToShowFullScreenContent")
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.

                                Log.i("rewaded_inter", "onAdShowedFullScreenContent")
                            }

                            override fun onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.

                                Log.i("rewaded_inter", "onAdDismissedFullScreenContent")
                                // A shown ad is spent, so it is dropped and the next one is
                                // requested before the quiz starts; a later video level shows it.
                                rewardedInterstitialAd = null
                                loadAd(activity)

                                val intent = Intent(activity, QuizQuestionsActivity::class.java)
                                activity?.startActivity(intent)

                            }
                        })



                    }

                    // A failed load only logs; the field stays null, so the next video tap shows
                    // the toast and requests another ad.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        Log.e("rewaded_inter", "onAdFailedToLoad")

                    }
                })
        }

    }

    /**
     * The casts assume the layout registered a TextView headline and body and a Button
     * call-to-action; a missing or different view makes the cast fail.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline

        (adView.bodyView as TextView).text = nativeAd.body

        (adView.callToActionView as Button).text = nativeAd.callToAction
        // Without an icon the view is made invisible, so it still keeps its space in the layout.
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        // This is called after all assets are set, so the view already shows them when the ad is
        // attached.
        adView.setNativeAd(nativeAd)
    }

    companion object{
        private const val MENU_ITEM_VIEW_TYPE = 0
        private const val UNIFIED_NATIVE_AD_VIEW_TYPE = 1
        /**
         * A single loaded ad serves every row and every adapter instance at once; it is cleared
         * when dismissed.
         */
        public var rewardedInterstitialAd: RewardedInterstitialAd? = null
        public var video_ad_rewarded :Boolean= false
        public var video_ad="VIDEO_AD";

    }
}
