package com.dalritor.eyecare.module.service;

import android.graphics.Color;

/**
 * Overlay service of the reading mode: NormalService with a paper-like tint of its own.
 */
public class ReadingService extends NormalService {

    @Override
    public double getMaxDistance() {
        return 130;
    }

    @Override
    public int tint(int blue) {
        return Color.rgb(240, 228, blue);
    }
}
