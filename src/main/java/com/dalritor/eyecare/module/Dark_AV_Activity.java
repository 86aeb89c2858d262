/*
 * Shows the dark mode screen with an on/off radio toggle. On creation the on button is checked
 * when DarkService is found among the running services, and toggle changes are then handed to
 * DarkModeListener. Pressing back opens MainActivity.
 */
package com.dalritor.eyecare.module;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.module.service.DarkService;
import com.dalritor.eyefilter.R;

import app.common.ActivityStyle;
import app.ui.filter.AdSplashActivity;
import app.ui.filter.DarkModeListener;

public class Dark_AV_Activity extends AdSplashActivity{

	public RadioGroup toggleGroup;
	public SharedPreferences prefs;
	public RadioButton onButton;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dark);

		ActivityStyle.apply(this);

		toggleGroup = findViewById(R.id.toggle);
		RadioButton offButton = findViewById(androidx.appcompat.R.id.off);
		onButton = findViewById(androidx.appcompat.R.id.on);

		prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
		prefs.edit();

		// Matches running services by fully qualified class name; Integer.MAX_VALUE as the limit
		// asks for the whole list, and the loop stops at the first match.
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		boolean isServiceRunning = false;
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
			if(DarkService.class.getName().equals(service.service.getClassName())){
				isServiceRunning = true;
				break;
			}
		}
		// Restoring the checked state before the listener is attached below keeps this setChecked
		// call from reaching DarkModeListener.
		if(isServiceRunning){
			onButton.setChecked(true);
		}
		toggleGroup.setOnCheckedChangeListener(new DarkModeListener(this));
	}

	/**
	 * super is not called, so back does not finish this screen; MainActivity is started on top of
	 * it instead.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);



	}



}
