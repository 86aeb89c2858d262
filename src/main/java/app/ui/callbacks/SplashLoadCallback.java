/*
 * Receives the ad SDK's splash load result for SplashActivity. Failure and timeout both call
 * onADDismissed. A loaded ad has its view posted to the UI thread and gets a
 * SplashInteractionCallback.
 */
package app.ui.callbacks;

import android.view.View;

import com.agg.sdk.core.util.LogUtil;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalritor.eyecare.activity.SplashActivity;

public class SplashLoadCallback implements TTAdNative.SplashAdListener {

    public final SplashActivity activity;

    public SplashLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.d("CSJ splash Failed to load ad. code= " + code + " msg= " + message);
        // Logs the code and message first, then takes the same path as a timeout.
        activity.onADDismissed();
    }

    @Override
    public void onTimeout() {
        activity.onADDismissed();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd splashAd) {
        if (splashAd != null) {
            View splashView = splashAd.getSplashView();
            // 在 UI 线程中显示 SplashView
            activity.runOnUiThread(new AddViewRunnable(activity, splashView));
            // The listener is attached right after posting, so it can be set before the view is
            // actually added.
            splashAd.setSplashInteractionListener(new SplashInteractionCallback(activity));
        }
    }
}
