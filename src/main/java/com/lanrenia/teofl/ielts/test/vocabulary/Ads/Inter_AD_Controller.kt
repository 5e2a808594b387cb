/*
 * Process-wide ad flags; EnvyLoadShowInter reads isGoogleonPeriorty and isgoogleSwitchEnabled
 * before it loads anything.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.Ads

class Inter_AD_Controller {

    companion object {
        var isinapppurchanse = false
        var isGoogleonPeriorty = true
        var isFbAdSwitchEnabled = true
        var isgoogleSwitchEnabled = true
    }
}
