/*
 * Shows a full-screen overlay window tinted with red and green at 255 and a blue part derived from
 * the stored level, drawn at 10% window opacity. onCreate assigns the inherited preferences,
 * window parameters, window manager and view, and shows the view if overlay drawing is allowed.
 * Each onStartCommand reads "level" from the "lightDimmer" preferences, recolours the view and
 * shows it again, so onCreate must run first.
 */
package com.dalritor.eyecare.module.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalritor.eyefilter.R;

import ads.overlay.OverlayService;

public class SunLightService extends OverlayService {
    /**
     * Starts at 0 and survives a missing "level" preference, since each read takes it as the
     * default.
     */
    public int currentLevel = 0;

    @Override
    public double getMaxDistance() {
        return 100;
    }

    @Override
    @SuppressLint({"CommitPrefEdits", "InflateParams"})
    public void onCreate() {
        // onCreate() is called by android before onBind()
        super.onCreate();
        Log.d("SunLightService", "onCreate");
        prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        int APIVERSION = Build.VERSION.SDK_INT;
        // TYPE_SYSTEM_OVERLAY is kept for versions below API 26, where TYPE_APPLICATION_OVERLAY
        // does not exist. The newer branch also sets FLAG_NOT_TOUCHABLE so touches pass through.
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

        // 10% window opacity, half the 20% that the Dark, Sleep and Stressfree services use;
        // dimAmount 0 stops FLAG_DIM_BEHIND from darkening anything.
        layoutParams.alpha = .1f;
        layoutParams.dimAmount = 0.0f;

        // Create overlay view
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // With a null root, the layout_ attributes on the layout's root element are not applied.
        overlayView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fiter_layout, null, false);

        // canDrawOverlays needs API 23, hence the version check first; a failing showView is
        // logged so onCreate still returns normally.
        if (APIVERSION >= Build.VERSION_CODES.M) {
            // API >= 23, need permissions to draw top view
            if (Settings.canDrawOverlays(this)) {
                try {
                    showView();
                } catch (Exception e) {
                    Log.e("SunLightService", "onCreate: " + e.getMessage());
                }
            }
        } else {
            try {
                showView();
            } catch (Exception e) {
                Log.e("SunLightService", "onCreate: " + e.getMessage());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Verify permissions
        int APIVERSION = Build.VERSION.SDK_INT;
        if (APIVERSION < Build.VERSION_CODES.M) {
            currentLevel = prefs.getInt("level", currentLevel);
            // Blue comes from computeAlpha: a result of 0 gives yellow (255, 255, 0), and 255
            // gives white.
            overlayView.setBackgroundColor(Color.rgb(255, 255, computeAlpha(currentLevel)));
            showView();
        } else {
            // Without the overlay permission the level is neither read nor applied, and the view
            // keeps its previous colour.
            if (Settings.canDrawOverlays(this)) {
                currentLevel = prefs.getInt("level", currentLevel);
                overlayView.setBackgroundColor(Color.rgb(255, 255, computeAlpha(currentLevel)));
                showView();
            }
        }

        // Allow service to restart itself when exited due to low memory
        return START_REDELIVER_INTENT;
    }
}
