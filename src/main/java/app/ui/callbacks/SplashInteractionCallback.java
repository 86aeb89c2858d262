/*
 * Reacts to user actions on a displayed splash ad by setting flags on SplashActivity and calling
 * its activityCheck to move on.
 */
package app.ui.callbacks;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalritor.eyecare.activity.SplashActivity;

public class SplashInteractionCallback implements TTSplashAd.AdInteractionListener {

    public final SplashActivity activity;

    public SplashInteractionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // Recorded so that onAdTimeOver below does not continue after a click.
        activity.adClicked = true;
        // The click leaves this screen for the ad; coming back goes on to main.
        activity.skipToMain = true;
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onAdSkip() {
        // A skip continues at once, whether or not the ad was clicked.
        activity.activityCheck();
    }

    @Override
    public void onAdTimeOver() {
        // 广告被点击过时不在此处继续
        if (!activity.adClicked) {
            activity.activityCheck();
        }
    }
}
