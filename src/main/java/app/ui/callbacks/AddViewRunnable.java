/*
 * Adds a given view to SplashActivity's splash container so it fills the container's width and
 * height. It must run on the UI thread after splashContainer is assigned.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalritor.eyecare.activity.SplashActivity;

public final class AddViewRunnable implements Runnable {
  public final SplashActivity activity;
  public final View view;

  @Override
  public void run() {
    activity.splashContainer.addView(view, new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public AddViewRunnable(SplashActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }
}
