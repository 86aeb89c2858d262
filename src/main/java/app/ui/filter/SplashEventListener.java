/*
 * Hides AdSplashActivity's ad container once the user skips the ad or its countdown ends; clicks
 * and shows are ignored.
 */
package app.ui.filter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashEventListener implements TTSplashAd.AdInteractionListener {

    public final AdSplashActivity activity;


    public SplashEventListener(AdSplashActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdClicked(View view, int type) {

    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onAdSkip() {
        // INVISIBLE rather than GONE, so the container keeps its layout space.
        activity.adContainer.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onAdTimeOver() {
        activity.adContainer.setVisibility(View.INVISIBLE);
    }
}
