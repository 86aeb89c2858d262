/*
 * Turns the splash ad's close event into a SplashActivity.proceedToMain call, so closing the ad
 * opens the main screen; show and click events do nothing.
 */
package com.dalritor.eyecare.ad

import com.bytedance.sdk.openadsdk.CSJSplashAd

class SplashAdCloseListener(private val activity: SplashActivity) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd?) = Unit

    override fun onSplashAdClose(ad: CSJSplashAd?, showType: Int) {
        activity.proceedToMain()
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) = Unit
}
