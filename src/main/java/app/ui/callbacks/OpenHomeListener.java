/*
 * Forwards every click on its view to the MainActivity given at construction, so that activity
 * must be set before a click.
 */
package app.ui.callbacks;

import android.view.View;

import com.dalritor.eyecare.activity.MainActivity;

/**
 * Click handler that just calls MainActivity.goHome().
 */
public final class OpenHomeListener implements View.OnClickListener {
  public final MainActivity activity;

  @Override
  public void onClick(View v) {
    activity.goHome();
  }

  public OpenHomeListener(MainActivity activity) {
    this.activity = activity;
  }
}
