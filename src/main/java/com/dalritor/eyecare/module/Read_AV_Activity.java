/*
 * Shows the reading mode screen and handles its on/off toggle directly instead of through a
 * listener class. The on button reflects whether ReadingService is running when the screen is
 * created. Switching on stops the other mode services and starts ReadingService. Back is left to
 * the default behaviour.
 */
package com.dalritor.eyecare.module;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalritor.eyecare.module.service.DarkService;
import com.dalritor.eyecare.module.service.NormalService;
import com.dalritor.eyecare.module.service.ReadingService;
import com.dalritor.eyecare.module.service.SleepService;
import com.dalritor.eyecare.module.service.StressfreeService;
import com.dalritor.eyecare.module.service.SunLightService;
import com.dalritor.eyefilter.R;

import app.common.ActivityStyle;
import app.ui.filter.AdSplashActivity;

public class Read_AV_Activity extends AdSplashActivity {

	public RadioGroup toggleGroup;
	public SharedPreferences prefs;
	public RadioButton onButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read);

		ActivityStyle.apply(this);

		toggleGroup = findViewById(R.id.toggle);
		RadioButton offButton = findViewById(androidx.appcompat.R.id.off);
		onButton = findViewById(androidx.appcompat.R.id.on);

		prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
		prefs.edit();

		// Looks for ReadingService by class name in the full running-service list, breaking at the
		// first match.
		ActivityManager manager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		boolean isServiceRunning = false;
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (ReadingService.class.getName().equals(service.service.getClassName())) {
				isServiceRunning = true;
				break;
			}
		}
		// Setting the check before the listener exists avoids restarting the services on screen
		// creation.
		if (isServiceRunning) {
			onButton.setChecked(true);
		}
		// Any checkedId other than the on and off ids is ignored.
		toggleGroup.setOnCheckedChangeListener((group, checkedId) -> {
			if (checkedId == androidx.appcompat.R.id.on) {
				// Stops the five other mode services before starting ReadingService, so selecting
				// on leaves this service as the only mode service started from here.
				stopService(new Intent(getApplicationContext(), SunLightService.class));
				stopService(new Intent(getApplicationContext(), DarkService.class));
				stopService(new Intent(getApplicationContext(), NormalService.class));
				stopService(new Intent(getApplicationContext(), SleepService.class));
				stopService(new Intent(getApplicationContext(), StressfreeService.class));

				startService(new Intent(getApplicationContext(), ReadingService.class));

			} else if (checkedId == androidx.appcompat.R.id.off) {

				// Off stops only ReadingService and leaves the other services untouched.
				stopService(new Intent(getApplicationContext(), ReadingService.class));

			}
		});
	}

}
