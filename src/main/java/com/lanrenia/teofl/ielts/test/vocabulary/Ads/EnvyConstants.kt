package com.lanrenia.teofl.ielts.test.vocabulary.Ads

import android.app.Activity
import android.content.Intent

class EnvyConstants{
    companion object{
        fun show_inter_ad(mContext: Activity?,myintent: Intent?){
            // The instance is shared; mContext becomes the context it navigates from.
            val envyLoadShowInter: EnvyLoadShowInter = EnvyLoadShowInter.getInstance(mContext)!!
            envyLoadShowInter.showGoogleAndFbAd(myintent, mContext)

        }
    }
}
