/*
 * When a reward video closes, opens MainActivity's target view for the chosen mode; the null check
 * skips this if no mode was recorded.
 */
package app.ui.callbacks;

import ads.csj.CsjAdHelper;

import com.dalritor.eyecare.activity.MainActivity;

public final class ModeApplyCallback implements CsjAdHelper.RewardCallback {
  public final MainActivity activity;

  @Override
  public void onClose() {
    if (activity.modeConfig != null) {
      activity.openTargetView();
    }
  }

  public ModeApplyCallback(MainActivity activity) {
    this.activity = activity;
  }
}
