/*
 * When a reward video closes, opens MainActivity's target view for the recorded mode; if
 * modeConfig is null, nothing is opened.
 */
package app.ui.callbacks;

import ads.csj.CsjAdHelper;

import com.dalritor.eyecare.activity.MainActivity;

public final class ModeRefreshCallback implements CsjAdHelper.RewardCallback {
  public final MainActivity activity;

  @Override
  public void onClose() {
    if (activity.modeConfig != null) {
      activity.openTargetView();
    }
  }

  public ModeRefreshCallback(MainActivity activity) {
    this.activity= activity;
  }
}
