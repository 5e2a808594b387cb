package com.lanrenia.teofl.ielts.test.vocabulary.Ads

import android.app.Activity
import android.content.Intent

class EnvyConstants{
    companion object{
        fun show_inter_ad(mContext: Activity?,myintent: Intent?){
            // The instance is shared, so mContext only matters on the first call; later contexts
            // are ignored.
            val envyLoadShowInter: EnvyLoadShowInter = EnvyLoadShowInter.getInstance(mContext)!!
            envyLoadShowInter.showGoogleAndFbAd(myintent, mContext)

        }
    }
}
