/*
 * Shows a full-screen overlay window tinted from a stored level, and lets bound clients re-apply
 * stored settings to it. onCreate builds window parameters for the running API level, inflates the
 * overlay view and shows it if overlay drawing is allowed. onStartCommand and
 * LocalBinder.refreshOverlay then read "level" from the "lightDimmer" preferences, recolour the
 * view and show it again. The window manager, view, parameters and preferences are inherited
 * fields that onCreate assigns, so the other paths rely on it having run first.
 */
package com.dalritor.eyecare.module.service;

import ads.overlay.OverlayService;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalritor.eyefilter.R;

public class BrightnessService extends OverlayService {
    /**
     * Stays 0 until a "level" preference exists, since each read passes the current value as the
     * default.
     */
    public int currentLevel = 0;
    /**
     * Returns a new binder on each call, wrapping this instance so a client in the same process
     * can call refreshOverlay.
     */
    public LocalBinder createBinder() {
        return new LocalBinder(this);
    }

    @Override
    public double getMaxDistance() {
        return 100;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.createBinder();
    }

    @Override
    @SuppressLint({"CommitPrefEdits", "InflateParams"})
    public void onCreate() {
        // onCreate() is called by android before onBind()
        super.onCreate();
        Log.d("BrightnessService", "onCreate");
        prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        int APIVERSION = Build.VERSION.SDK_INT;
        // TYPE_SYSTEM_OVERLAY is used below API 26. From API 26 apps must use
        // TYPE_APPLICATION_OVERLAY, and that branch also adds FLAG_NOT_TOUCHABLE so touches pass
        // to the windows underneath.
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

        // The whole window draws at 10% opacity, and a dimAmount of 0 makes FLAG_DIM_BEHIND darken
        // nothing behind it.
        layoutParams.alpha = .1f;
        layoutParams.dimAmount = 0.0f;

        // Create overlay view
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // With a null root, the layout_ attributes on the layout's root element are not applied.
        overlayView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.brightness_layout, null, false);

        // Settings.canDrawOverlays exists only from API 23, hence the version check first; without
        // the permission nothing is shown here.
        if (APIVERSION >= Build.VERSION_CODES.M) {
            // API >= 23, need permissions to draw top view
            if (Settings.canDrawOverlays(this)) {
                showView();
            }
        } else {
            showView();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Verify permissions
        int APIVERSION = Build.VERSION.SDK_INT;
        if (APIVERSION < Build.VERSION_CODES.M) {
            currentLevel = prefs.getInt("level", currentLevel);
            // Red and green stay at 255 and blue comes from computeAlpha: a result of 0 gives
            // yellow (255, 255, 0), and 255 gives white.
            overlayView.setBackgroundColor(Color.rgb(255, 255, computeAlpha(currentLevel)));
            showView();
        } else {
            if (Settings.canDrawOverlays(this)) {
                currentLevel = prefs.getInt("level", currentLevel);
                overlayView.setBackgroundColor(Color.rgb(255, 255, computeAlpha(currentLevel)));
                showView();
            }
        }

        // Allow service to restart itself when exited due to low memory
        return START_REDELIVER_INTENT;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public static class LocalBinder extends Binder {
        public final BrightnessService service;

        public LocalBinder(BrightnessService service) {
            this.service = service;
        }

        /**
         * Reads "brightness" (10f when absent) into screenBrightness, resets alpha and dim, and
         * recolours from the stored level, all set before showView is called. An exception from
         * showView is logged rather than passed to the caller.
         */
        public void refreshOverlay() {
            // Updating overlay
            this.service.layoutParams.screenBrightness = this.service.prefs.getFloat("brightness",10f);
            this.service.layoutParams.alpha = .1f;
            this.service.layoutParams.dimAmount =0f;
            this.service.currentLevel = this.service.prefs.getInt("level", this.service.currentLevel);
            this.service.overlayView.setBackgroundColor(Color.rgb(255, 255, this.service.computeAlpha(this.service.currentLevel)));

            // Verify need to show overlay
            int APIVERSION = Build.VERSION.SDK_INT;
            if (APIVERSION < Build.VERSION_CODES.M) {
                try {
                    this.service.showView();
                } catch (Exception e) {
                    Log.e("BrightnessService", "onCreate: " + e.getMessage());
                }
            } else {
                if (Settings.canDrawOverlays(this.service)) {
                    try {
                        this.service.showView();
                    } catch (Exception e) {
                        Log.e("BrightnessService", "onCreate: " + e.getMessage());
                    }
                }
            }
        }
    }
}
