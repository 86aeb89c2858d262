/*
 * Shows a full-screen overlay window tinted with red 200, green 100 and a blue part derived from
 * the level passed in the start intent. onCreate records "sleep" under "check" in the default
 * preferences, builds window parameters for the running API level, inflates the view and shows it
 * if allowed. Each onStartCommand then recolours the view and shows it again. Unlike the sibling
 * services, it takes the level from the intent rather than from the "lightDimmer" preferences.
 */
package com.dalritor.eyecare.module.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalritor.eyefilter.R;

import ads.overlay.OverlayService;

public class SleepService extends OverlayService {
    public int currentLevel = 0;

    @Override
    public double getMaxDistance() {
        return 187;
    }

    @Override
    public void onCreate() {
        // onCreate() is called by android before onBind()
        super.onCreate();
        Log.d("SleepService", "onCreate");
        // Writes to the default shared preferences, not "lightDimmer". apply stores
        // asynchronously, so onCreate does not wait on disk.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        edit.putString("check","sleep");

        edit.apply();

        int APIVERSION = Build.VERSION.SDK_INT;
        // Below API 26 TYPE_SYSTEM_OVERLAY is used. API 26 and later need TYPE_APPLICATION_OVERLAY
        // and add FLAG_NOT_TOUCHABLE so touches reach the apps underneath.
        if (APIVERSION < Build.VERSION_CODES.O) {
            //noinspection deprecation
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    PixelFormat.TRANSLUCENT);
        } else {
            //noinspection deprecation
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    PixelFormat.TRANSLUCENT);
            layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE; // dims the system bar icons
        }

        // 20% window opacity; dimAmount 0 keeps FLAG_DIM_BEHIND from darkening anything.
        layoutParams.alpha = .2f;
        layoutParams.dimAmount = 0.0f;

        // Create overlay view
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlayView = LayoutInflater.from(this).inflate(R.layout.fiter_layout, null, false);

        // Failures from showView are logged, so onCreate still finishes.
        if (APIVERSION >= Build.VERSION_CODES.M) {
            // API >= 23, need permissions to draw top view
            if (Settings.canDrawOverlays(this)) {
                try {
                    showView();
                } catch (Exception e) {
                    Log.e("SleepService", "onCreate: " + e.getMessage());
                }
            }
        } else {
            try {
                showView();
            } catch (Exception e) {
                Log.e("SleepService", "onCreate: " + e.getMessage());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Verify permissions
        int APIVERSION = Build.VERSION.SDK_INT;
        // The || short-circuits, so canDrawOverlays, which needs API 23, is never called on older
        // versions.
        if (APIVERSION < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            // A start intent without a "level" extra keeps the previous level, which is 0 at
            // first. Example: if computeAlpha returns 0 the colour is (200, 100, 0).
            currentLevel = intent.getIntExtra("level", currentLevel);
            overlayView.setBackgroundColor(Color.rgb(200, 100, computeAlpha(currentLevel)));
            showView();
        }
        // START_REDELIVER_INTENT hands the last start intent back after a restart, so its "level"
        // extra is applied again.
        return START_REDELIVER_INTENT;
    }
}
