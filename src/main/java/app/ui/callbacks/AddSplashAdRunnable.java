/*
 * Adds SplashActivity's splash ad view to its splash container; it is posted to that container,
 * and splashView must be set first.
 */
package app.ui.callbacks;

import com.dalritor.eyecare.activity.SplashActivity;

public final class AddSplashAdRunnable implements Runnable {
  public final SplashActivity activity;

  @Override
  public void run() {
    activity.splashContainer.addView(activity.splashView);
  }

  public AddSplashAdRunnable(SplashActivity activity) {
    this.activity = activity;
  }
}
