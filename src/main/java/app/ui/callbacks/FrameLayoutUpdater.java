/*
 * Sets up MainActivity's ad area. With CsjAdHelper.loaded it loads a native ad into the ad
 * container unless one was already shown, and it preloads a reward video once openTimes reaches 1.
 * Otherwise it hides both containers.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.FrameLayout;

import ads.csj.CsjAdHelper;

import com.dalritor.eyecare.activity.MainActivity;

public final class FrameLayoutUpdater implements Runnable {
  public final MainActivity activity;
  public final FrameLayout adContainer;
  public final FrameLayout fallbackContainer;

  @Override
  public void run() {
    if (CsjAdHelper.loaded) {
      if (!CsjAdHelper.shown) {
        CsjAdHelper.loadNativeAd(adContainer);
      }
      if (activity.openTimes >= 1) {
        CsjAdHelper.loadRewardVideo(activity);
      }
    } else {
      fallbackContainer.setVisibility(View.GONE);
      adContainer.setVisibility(View.GONE);
    }
  }

  public FrameLayoutUpdater(
          MainActivity activity, FrameLayout adContainer, FrameLayout fallbackContainer) {
    this.activity = activity;
    this.adContainer = adContainer;
    this.fallbackContainer = fallbackContainer;
  }
}
