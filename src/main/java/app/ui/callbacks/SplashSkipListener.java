/*
 * Lets the user skip the splash screen by calling goToMain directly, without waiting for the
 * delayed path.
 */
package app.ui.callbacks;

import android.view.View;

import com.dalritor.eyecare.activity.SplashActivity;

//点击后跳转至主页面
public final class SplashSkipListener implements View.OnClickListener{
  public final SplashActivity activity;

  @Override
  public void onClick(View view) {
    activity.goToMain();
  }

  public SplashSkipListener(SplashActivity activity) {
    this.activity = activity;
  }
}
