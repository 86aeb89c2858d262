/*
 * Shows the sunlight mode screen with an on/off radio toggle. The on button reflects whether
 * SunLightService is running when the screen is created, and toggle changes then go to
 * SunLightModeListener. Pressing back starts MainActivity.
 */
package com.dalritor.eyecare.module;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.module.service.SunLightService;
import com.dalritor.eyefilter.R;

import app.common.ActivityStyle;
import app.ui.filter.AdSplashActivity;
import app.ui.filter.SunLightModeListener;

public class SunLight_AV_Activity extends AdSplashActivity{

	public RadioGroup toggleGroup;
	public SharedPreferences prefs;
	public RadioButton onButton;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sun_light);


		ActivityStyle.apply(this);

		toggleGroup = findViewById(R.id.toggle);
		RadioButton offButton = findViewById(androidx.appcompat.R.id.off);
		onButton = findViewById(androidx.appcompat.R.id.on);

		prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
		prefs.edit();

		// Walks the full running-service list, with Integer.MAX_VALUE as the limit, looking for
		// SunLightService by class name, and breaks on the first hit.
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		boolean isServiceRunning = false;
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
			if (SunLightService.class.getName().equals(service.service.getClassName())) {
				isServiceRunning = true;
				break;
			}
		}
		// Done before the listener is attached, so pre-checking the button triggers no mode
		// change.
		if(isServiceRunning){
			onButton.setChecked(true);
		}

		toggleGroup.setOnCheckedChangeListener(new SunLightModeListener(this));
	}

	/**
	 * super is not called, so back leaves this activity running and opens MainActivity above it.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
	}

}
