/*
 * Carries MainActivity into ModeAdapter; ModeItemClickListener casts the adapter's listener to
 * this type to reach the activity.
 */
package app.ui.callbacks;

import app.ui.ModeAdapter;

import com.dalritor.eyecare.activity.MainActivity;

public final class ModeSelectBridge implements ModeAdapter.OnModeSelectedListener {
  public final MainActivity activity;

  public ModeSelectBridge(MainActivity mainActivity) {
    activity = mainActivity;
  }
}
