/*
 * Handles the ad SDK's splash load result for AdSplashActivity. Failures and timeouts hide the
 * container. A loaded ad has its view added on the UI thread, and SplashEventListener handles its
 * later events.
 */
package app.ui.filter;

import android.view.View;

import com.agg.sdk.core.util.LogUtil;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashLoadListener implements TTAdNative.SplashAdListener {
    public final AdSplashActivity activity;

    public SplashLoadListener(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.d("CSJ splash Failed to load ad. code= " + code + " msg= " + message);
        // Hidden the same way as on timeout, so the screen behind the container shows.
        activity.adContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTimeout() {
        activity.adContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {

        // A null ad leaves the container in its current state and attaches no listener.
        if (ad == null) {
            return;
        }
        //获取SplashView
        View view = ad.getSplashView();
        //在 UI 线程中添加 SplashView
        activity.runOnUiThread(new AddViewRunnable(activity, view));
        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new SplashEventListener(activity));

    }
}
