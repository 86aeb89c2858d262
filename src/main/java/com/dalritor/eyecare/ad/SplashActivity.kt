/*
 * Runs the launch screen. onCreate binds the splash container. It then either shows a privacy
 * dialog or goes straight to a permission request. Agreeing with the box ticked initializes the
 * analytics, crash-reporting and ad SDKs and then requests permissions; disagreeing closes the
 * activity. The permission result either opens MainActivity or starts a countdown that waits up to
 * 5 s for the ad SDK before loading a splash ad. Every failure path, and closing the shown ad,
 * ends in proceedToMain.
 */
package com.dalritor.eyecare.ad

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import app.common.ActivityStyle
import app.base.ui.helper.PrivacyDialog
import app.base.ui.helper.PrivacyHelper

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.dalritor.eyecare.activity.MainActivity
import com.dalritor.eyefilter.R

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    /**
     * Assigned only in onCreate's privacy branch, so the listener's !! calls rely on clicks coming
     * from that dialog.
     */
    var privacyDialog: PrivacyDialog? = null
    /**
     * Every view using this listener must carry a String tag; tags other than "agree" and
     * "disagree" do nothing.
     */
    private val clickListener = View.OnClickListener { v ->
        val tag = v.tag as String
        when {
            tag == "agree" -> {
                // An unticked box leaves the dialog open, so the user can tick it and press agree
                // again.
                if (privacyDialog!!.isPrivacyCheckBoxChecked) {
                    privacyDialog!!.dismiss()
                    PrivacyHelper.saveAgreement(this@SplashActivity, false)
                    // The SDKs start only after consent has been given and saved.
                    initSdks()
                } else {
                    Toast.makeText(this@SplashActivity, "请阅读并勾选我们的协议", Toast.LENGTH_SHORT).show()
                }
            }
            tag == "disagree" -> {
                privacyDialog!!.dismiss()
                // Disagreeing closes the app's entry screen without ever opening MainActivity.
                finish()
            }
        }
    }

    private fun requestPermissions() {
        PrivacyHelper.requestPermissions(this, object : PrivacyHelper.PermissionCallback {
            override fun onResult(command: Int) {
                // 0 goes straight to the main screen, 1 and 10 start the splash ad countdown
                when (command) {
                    // proceedToMain touches views and startCountdown builds a CountDownTimer, which
                    // needs a Looper thread; runOnUiThread puts both on the main thread.
                    0 -> runOnUiThread { proceedToMain() }
                    1 -> runOnUiThread { startCountdown() }
                    10 -> runOnUiThread { startCountdown() }
                }
            }

            // A permission error is treated like command 0, so the user still reaches the main
            // screen.
            override fun onError(e: Exception?) {
                runOnUiThread { proceedToMain() }
            }
        })
    }

    /**
     * Public so that SplashAdCloseListener can call it. It needs container, which bindContainer
     * sets in onCreate.
     */
    fun proceedToMain() {
        container.removeAllViews()
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    private fun initSdks() {
        UMConfigure.preInit(this, resources.getString(R.string.umeng_id), "xiaomi")
        UMConfigure.setLogEnabled(true)
        UMConfigure.init(this, resources.getString(R.string.umeng_id), "xiaomi", UMConfigure.DEVICE_TYPE_PHONE, null)
        CrashReport.initCrashReport(applicationContext, resources.getString(R.string.bugly_id), false)
        CrashReport.setAppChannel(this, "xiaomi")
        TTAdSdk.init(this, TTAdConfig.Builder()
                .appId(resources.getString(R.string.ad_id))
                .useTextureView(true)
                .appName(resources.getString(R.string.app_name))
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI)
                .supportMultiProcess(false)
                .build(), SdkInitCallback())
        // Does not wait for SdkInitCallback; the countdown later polls TTAdSdk.isInitSuccess to
        // learn when the ad SDK is ready.
        requestPermissions()
    }

    /**
     * Assigned in startCountdown. loadSplashAd is called only from that countdown, so the field is
     * set before it is read.
     */
    private lateinit var mTTAdNative: TTAdNative
    private fun loadSplashAd() {
        // The image size takes the screen width and height, while the express view size takes the
        // dpWidth and dpHeight values as floats.
        val width = PrivacyHelper.dpWidth(this)
        val screenWidth = PrivacyHelper.screenWidth(this)
        val screenHeight = PrivacyHelper.screenHeight(this)
        val height = PrivacyHelper.dpHeight(this, screenHeight)
        val codeId = resources.getString(R.string.splash_id)
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setExpressViewAcceptedSize(width.toFloat(), height.toFloat())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build()
        // The trailing 5000 is passed to the SDK as the load timeout in milliseconds.
        mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess() {
                Log.d("ttadsdk", "onSplashLoadSuccess")
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                Log.d("ttadsdk", "onSplashLoadFail" + error?.msg)
                // A failed load skips the ad entirely.
                proceedToMain()
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                Log.d("ttadsdk", "CSJSplashAd")
                // A null ad goes to the main screen, and return leaves the callback before the ad
                // is used.
                ad ?: let {
                    proceedToMain()
                    return
                }
                // If the activity is already finishing, the ad is not shown.
                if (!isFinishing) {
                    container.removeAllViews()
                    ad.showSplashView(container)
                    // Closing the ad then triggers proceedToMain; show and click events are
                    // ignored.
                    ad.setSplashAdListener(SplashAdCloseListener(this@SplashActivity))
                } else {
                    proceedToMain()
                }
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                Log.d("ttadsdk", "onSplashRenderFail")
                proceedToMain()
            }
        }, 5000)
    }

    private lateinit var container: ViewGroup
    private fun bindContainer() {
        container = findViewById<View>(R.id.splash) as ViewGroup
    }

    private lateinit var countDownTimer: CountDownTimer
    private fun startCountdown() {
        // Created before the timer starts, because loadSplashAd uses it.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)
        // Runs for 5000 ms and ticks every 500 ms. For example, if the SDK becomes ready at about
        // 1.2 s, the tick near 1.5 s loads the ad.
        countDownTimer = object : CountDownTimer(5000, 500) {
            override fun onTick(millisUntilFinished: Long) {
                if (TTAdSdk.isInitSuccess()) {
                    // The timer is cancelled before loading, so no later tick and no onFinish
                    // loads a second ad.
                    countDownTimer.cancel()
                    loadSplashAd()
                }
            }

            // Reached only when no tick loaded the ad: the SDK may have become ready since.
            override fun onFinish() {
                if (!TTAdSdk.isInitSuccess()) {
                    proceedToMain()
                } else {
                    loadSplashAd()
                }
            }
        }
        countDownTimer.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ActivityStyle.apply(this)
        // The container is bound before any path that can reach proceedToMain.
        bindContainer()
        if (PrivacyHelper.isPrivacyRequired(this)) {
            privacyDialog = PrivacyDialog(this, clickListener, this).apply {
                show()
            }
        } else {
            // initSdks is not called on this branch, so the countdown loads an ad only if
            // TTAdSdk.isInitSuccess reports true.
            requestPermissions()
        }
    }

    // Home and back keys are swallowed while the splash screen is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    companion object
}
