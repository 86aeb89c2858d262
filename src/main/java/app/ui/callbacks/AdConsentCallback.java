/*
 * Receives the remote show-ad flag and persists it under "showAd". It mirrors the flag on
 * SplashActivity and CsjAdHelper.loaded and resets CsjAdHelper.shown. Setting flagArrived tells
 * SplashActivity the flag is available.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;

import ads.csj.CsjAdHelper;
import app.net.stats.RemoteFlags;

import com.dalritor.eyecare.activity.SplashActivity;

public final class AdConsentCallback implements RemoteFlags.FlagListener {
  public final SplashActivity activity;
  public final SharedPreferences.Editor editor;

  @Override
  public void onResult(boolean show) {
    activity.flagArrived = true;
    editor.putBoolean("showAd", show).apply();
    activity.showAd = show;
    CsjAdHelper.loaded = show;
    CsjAdHelper.shown = false;
  }

  public AdConsentCallback(SplashActivity activity, SharedPreferences.Editor editor) {
    this.activity = activity;
    this.editor = editor;
  }
}
