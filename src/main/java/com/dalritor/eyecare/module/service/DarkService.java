/*
 * Shows a full-screen overlay window tinted with red at 255, green at 144 and a blue part that
 * follows a stored level. onCreate assigns the inherited preferences, window parameters, window
 * manager and view, then shows the view if overlay drawing is allowed. Each onStartCommand reads
 * "level" from the "lightDimmer" preferences, recolours the view and shows it again, so onCreate
 * must run first.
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

public class DarkService extends OverlayService {
    /**
     * Keeps its last value when no "level" preference is stored, since each read uses it as the
     * default; starts at 0.
     */
    public int currentLevel = 0;

    @Override
    public double getMaxDistance() {
        // Fixed value handed to the superclass: 198 here, against 100 in BrightnessService and
        // SunLightService.
        return 198;
    }


    @Override
    @SuppressLint("CommitPrefEdits")
    public void onCreate() {

        super.onCreate();
        prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        int APIVERSION = Build.VERSION.SDK_INT;
        // Pre-API-26 devices get TYPE_SYSTEM_OVERLAY. API 26 and later require
        // TYPE_APPLICATION_OVERLAY, and only that branch sets FLAG_NOT_TOUCHABLE and the
        // low-profile system UI flag.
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

        // 20% window opacity, twice the 10% BrightnessService uses; dimAmount 0 leaves
        // FLAG_DIM_BEHIND without effect.
        layoutParams.alpha = .2f;
        layoutParams.dimAmount = 0.0f;

        // Create overlay view
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlayView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fiter_layout, null, false);

        // canDrawOverlays only exists from API 23, so older versions show the view without a
        // check. In either case a failing showView is logged instead of crashing onCreate.
        if (APIVERSION >= Build.VERSION_CODES.M) {
            // API >= 23, need permissions to draw top view
            if (Settings.canDrawOverlays(this)) {
                try {
                    showView();
                } catch (Exception e) {
                    Log.e("ButtonService", "onCreate: " + e.getMessage());
                }
            }
        } else {
            try {
                showView();
            } catch (Exception e) {
                Log.e("ButtonService", "onCreate: " + e.getMessage());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Verify permissions
        int APIVERSION = Build.VERSION.SDK_INT;
        // The same level read and recolour run on both branches; from API 23 they are skipped
        // without the overlay permission. Example: if computeAlpha returns 0 the colour is (255,
        // 144, 0).
        if (APIVERSION < Build.VERSION_CODES.M) {
            currentLevel = prefs.getInt("level", currentLevel);
            overlayView.setBackgroundColor(Color.rgb(255,144,computeAlpha(currentLevel)));
            showView();
        } else {
            if (Settings.canDrawOverlays(this)) {
                currentLevel = prefs.getInt("level", currentLevel);
                overlayView.setBackgroundColor(Color.rgb(255,144,computeAlpha(currentLevel)));
                showView();
            }
        }

        // Allow service to restart itself when exited due to low memory
        return START_STICKY;
    }
}
