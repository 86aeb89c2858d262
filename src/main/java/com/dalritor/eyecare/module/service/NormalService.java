package com.dalritor.eyecare.module.service;

import android.content.Intent;
import android.graphics.Color;

/**
 * Overlay service of the normal eye-care mode: StressfreeService's window and shared "level", in a
 * warm yellow tint of its own.
 */
public class NormalService extends StressfreeService {

    @Override
    public double getMaxDistance() {
        return 150;
    }

    /**
     * The overlay colour for a blue component from computeAlpha.
     */
    public int tint(int blue) {
        return Color.rgb(255, 214, blue);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        overlayView.setBackgroundColor(tint(computeAlpha(currentLevel)));
        return result;
    }
}
