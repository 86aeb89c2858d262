/*
 * Turns the eye-filter services on or off from MainActivity's switch. Unchecking while any filter
 * service runs unbinds the brightness connection, stops each of the seven service classes and
 * clears brightnessAdjusted. Checking while none runs starts NormalService, after a reward video
 * when CsjAdHelper.loaded is set. Other combinations do nothing, so a switch already in sync with
 * the services causes no restart.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.widget.CompoundButton;

import ads.csj.CsjAdHelper;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.module.service.BrightnessService;
import com.dalritor.eyecare.module.service.DarkService;
import com.dalritor.eyecare.module.service.NormalService;
import com.dalritor.eyecare.module.service.ReadingService;
import com.dalritor.eyecare.module.service.SleepService;
import com.dalritor.eyecare.module.service.StressfreeService;
import com.dalritor.eyecare.module.service.SunLightService;

//CompoundButton在MainActivity中作为服务开关按钮使用
public final class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final MainActivity activity;

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (!isChecked && activity.isAnyFilterServiceRunning()) {
      // Unbinding first and then clearing the connection and binder stops later code from using a
      // stale binding and prevents a second unbind.
      if (activity.serviceConnection != null) {
        activity.unbindService(activity.serviceConnection);
        activity.serviceConnection = null;
        activity.brightnessBinder = null;
      }
      // Every service class is stopped whichever one is running, because stopService on a service
      // that is not running has no effect.
      activity.stopService(new Intent(activity.getApplicationContext(), BrightnessService.class));
      activity.stopService(new Intent(activity.getApplicationContext(), DarkService.class));
      activity.stopService(new Intent(activity.getApplicationContext(), NormalService.class));
      activity.stopService(new Intent(activity.getApplicationContext(), ReadingService.class));
      activity.stopService(new Intent(activity.getApplicationContext(), SleepService.class));
      activity.stopService(new Intent(activity.getApplicationContext(), StressfreeService.class));
      activity.stopService(new Intent(activity.getApplicationContext(), SunLightService.class));
      activity.brightnessAdjusted = false;
    } else if (isChecked && !activity.isAnyFilterServiceRunning()) {
      if (CsjAdHelper.loaded) {
        CsjAdHelper.showRewardVideo(activity, new StartNormalServiceCallback(activity));
      } else {
        activity.startService(new Intent(activity.getApplicationContext(), NormalService.class));
      }
    }
  }

  public ServiceToggleListener(MainActivity activity) {
    this.activity = activity;
  }
}
