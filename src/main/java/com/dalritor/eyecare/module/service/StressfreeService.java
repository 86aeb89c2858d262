/*
 * Shows a full-screen overlay window tinted with red 170, green 139 and a blue part derived from
 * the stored level. onCreate assigns the inherited preferences, window parameters, window manager
 * and view, then shows the view if overlay drawing is allowed. Each onStartCommand reads "level"
 * from the "lightDimmer" preferences, recolours the view and shows it again, so it depends on
 * onCreate having run.
 */
package com.dalritor.eyecare.module.service;

import android.annotation.SuppressLint;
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

public class StressfreeService extends OverlayService {
    /**
     * Starts at 0 and is kept when no "level" preference exists, because each read passes it as
     * the default.
     */
    public int currentLevel = 0;

    @Override
    public double getMaxDistance() {
        return 112;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate() {
        // onCreate() is called by android before onBind()
        super.onCreate();
        Log.d("StressfreeService", "onCreate");
        prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        int APIVERSION = Build.VERSION.SDK_INT;
        // TYPE_SYSTEM_OVERLAY serves below API 26. From API 26 TYPE_APPLICATION_OVERLAY is
        // required, and that branch adds FLAG_NOT_TOUCHABLE so input goes to the windows beneath.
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

        // Window drawn at 20% opacity; dimAmount 0 means FLAG_DIM_BEHIND darkens nothing.
        layoutParams.alpha = .2f;
        layoutParams.dimAmount = 0.0f;

        // Create overlay view
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlayView = LayoutInflater.from(this).inflate(R.layout.fiter_layout, null, false);

        // canDrawOverlays exists only from API 23; a failing showView is logged so onCreate still
        // completes.
        if (APIVERSION >= Build.VERSION_CODES.M) {
            // API >= 23, need permissions to draw top view
            if (Settings.canDrawOverlays(this)) {
                try {
                    showView();
                } catch (Exception e) {
                    Log.e("StressfreeService", "onCreate: " + e.getMessage());
                }
            }
        } else {
            try {
                showView();
            } catch (Exception e) {
                Log.e("StressfreeService", "onCreate: " + e.getMessage());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Verify permissions
        int APIVERSION = Build.VERSION.SDK_INT;
        // The short-circuit keeps canDrawOverlays from running below API 23. Without the
        // permission the level is not read and the view is left as it was. Example: a computeAlpha
        // result of 0 gives (170, 139, 0).
        if (APIVERSION < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            currentLevel = prefs.getInt("level", currentLevel);
            overlayView.setBackgroundColor(Color.rgb(170, 139, computeAlpha(currentLevel)));
            showView();
        }
        // A sticky restart may pass a null intent, which does no harm since the intent is not
        // read.
        return START_STICKY;
    }

}
