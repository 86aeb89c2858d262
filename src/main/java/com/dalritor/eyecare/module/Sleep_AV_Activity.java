/*
 * Shows the sleep mode screen with an on/off radio toggle. The on button starts checked when
 * SleepService is among the running services. Toggle changes are then passed to SleepModeListener.
 * With no back override, back uses the default behaviour.
 */
package com.dalritor.eyecare.module;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalritor.eyecare.module.service.SleepService;
import com.dalritor.eyefilter.R;

import app.common.ActivityStyle;
import app.ui.filter.AdSplashActivity;
import app.ui.filter.SleepModeListener;

public class Sleep_AV_Activity extends AdSplashActivity {

	public RadioGroup toggleGroup;
	public SharedPreferences prefs;
	public RadioButton onButton;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);


		ActivityStyle.apply(this);

		toggleGroup = findViewById(R.id.toggle);
		RadioButton offButton = findViewById(androidx.appcompat.R.id.off);
		onButton = findViewById(androidx.appcompat.R.id.on);

		prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
		prefs.edit();

		// Compares each running service's class name with SleepService's; Integer.MAX_VALUE
		// requests the whole list, and the loop breaks on the first match.
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		boolean isServiceRunning = false;
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
			if(SleepService.class.getName().equals(service.service.getClassName())){
				isServiceRunning = true;
				break;
			}
		}
		// Runs before the listener is attached at the end of onCreate, so the restored check
		// triggers no mode change.
		if(isServiceRunning){
			onButton.setChecked(true);
		}

		toggleGroup.setOnCheckedChangeListener(new SleepModeListener(this));
	}

}
