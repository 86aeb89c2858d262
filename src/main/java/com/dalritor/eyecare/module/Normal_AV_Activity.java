/*
 * Shows the normal mode screen with an on/off radio toggle. The on button is pre-checked when
 * NormalService appears in the running-service list. After that, changes to the toggle go to
 * NormalModeListener, and back navigates to MainActivity.
 */
package com.dalritor.eyecare.module;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.module.service.NormalService;
import com.dalritor.eyefilter.R;

import app.common.ActivityStyle;
import app.ui.filter.AdSplashActivity;
import app.ui.filter.NormalModeListener;

public class Normal_AV_Activity extends AdSplashActivity {

	public RadioGroup toggleGroup;
	public SharedPreferences prefs;
	public RadioButton onButton;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal);


		ActivityStyle.apply(this);

		toggleGroup = findViewById(R.id.toggle);
		RadioButton offButton = findViewById(androidx.appcompat.R.id.off);
		onButton = findViewById(androidx.appcompat.R.id.on);

		prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
		prefs.edit();

		// Searches every running service for NormalService's exact class name and stops at the
		// first hit; no match leaves the toggle as the layout defines it.
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		boolean isServiceRunning = false;
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
			if(NormalService.class.getName().equals(service.service.getClassName())){
				isServiceRunning = true;
				break;
			}
		}
		// Done before the listener is registered, so restoring the state does not act as a user
		// toggle.
		if(isServiceRunning){
			onButton.setChecked(true);
		}

		toggleGroup.setOnCheckedChangeListener(new NormalModeListener(this));
	}
	/**
	 * super is skipped, so this activity stays open beneath the MainActivity started here.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);


	}

}
