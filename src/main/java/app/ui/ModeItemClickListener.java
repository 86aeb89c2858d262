/*
 * Handles a tap on a mode row. It records the chosen mode on MainActivity, then either plays a
 * reward video whose close opens the target view, or opens the target view directly.
 */
package app.ui;

import android.view.View;

import ads.csj.CsjAdHelper;
import app.ui.callbacks.ModeApplyCallback;
import app.ui.callbacks.ModeRefreshCallback;
import app.ui.callbacks.ModeSelectBridge;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.model.ModeConfig;

public final class ModeItemClickListener implements View.OnClickListener {
  public final ModeAdapter adapter;
  public final ModeConfig mode;

  public ModeItemClickListener(ModeAdapter adapter, ModeConfig modeConfig) {
    this.adapter = adapter;
    this.mode = modeConfig;
  }

  @Override
  public final void onClick(View v) {
    MainActivity activity = ((ModeSelectBridge) adapter.listener).activity;
    activity.modeConfig = mode;
    if (CsjAdHelper.loaded && activity.openTimes > 1) {
      CsjAdHelper.showRewardVideo(activity, new ModeRefreshCallback(activity));
    } else {
      // openTimes is sampled before openTargetView. If the call moves it from below 2 to above 1,
      // for example from 1 to 2, a reward video follows.
      int openTimes = activity.openTimes;
      activity.openTargetView();
      if (openTimes < 2 && activity.openTimes > 1 && CsjAdHelper.loaded) {
        CsjAdHelper.showRewardVideo(activity, new ModeApplyCallback(activity));
      }
    }
  }
}
