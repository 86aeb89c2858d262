/*
 * Logs the ad SDK's initialization result under the "ttadsdk" tag; a failure logs only its
 * message, not its code.
 */
package com.dalritor.eyecare.ad

import android.util.Log

import com.bytedance.sdk.openadsdk.TTAdSdk

class SdkInitCallback : TTAdSdk.InitCallback {
    override fun fail(code: Int, message: String) {
        Log.d("ttadsdk", "初始化失败" + message)
    }

    override fun success() {
        Log.d("ttadsdk", "初始化成功")
    }
}
