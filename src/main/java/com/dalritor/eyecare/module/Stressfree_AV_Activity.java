/*
 * Shows the stress-free mode screen with an on/off radio toggle. The on button is pre-checked when
 * StressfreeService is running, and later toggle changes go to StressfreeModeListener. Back opens
 * MainActivity.
 */
package com.dalritor.eyecare.module;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.module.service.StressfreeService;
import com.dalritor.eyefilter.R;

import app.common.ActivityStyle;
import app.ui.filter.AdSplashActivity;
import app.ui.filter.StressfreeModeListener;

public class Stressfree_AV_Activity extends AdSplashActivity{

	public RadioGroup toggleGroup;
	public SharedPreferences prefs;
	public RadioButton onButton;


	/**
	 * Silences the lint warning about an editor that is obtained but never committed or applied,
	 * which the prefs.edit() call below would otherwise raise.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stressfree);


		ActivityStyle.apply(this);
		toggleGroup = findViewById(R.id.toggle);
		RadioButton offButton = findViewById(androidx.appcompat.R.id.off);
		onButton = findViewById(androidx.appcompat.R.id.on);

		prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
		prefs.edit();

		// Scans all running services for StressfreeService's class name and stops at the first
		// match.
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		boolean isServiceRunning = false;
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
			if(StressfreeService.class.getName().equals(service.service.getClassName())){
				isServiceRunning = true;
				break;
			}
		}
		// Checked before the listener is set, so this restore does not reach
		// StressfreeModeListener.
		if(isServiceRunning){
			onButton.setChecked(true);
		}
		toggleGroup.setOnCheckedChangeListener(new StressfreeModeListener(this));
	}

	/**
	 * super is not called, so this screen is not finished; MainActivity is launched over it.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);

	}

}
