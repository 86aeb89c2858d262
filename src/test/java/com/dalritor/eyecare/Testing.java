package com.dalritor.eyecare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dalritor.eyecare.activity.SplashActivity;

/**
 * Helpers the tests share.
 */
final class Testing {

    /**
     * Waits for StatReportThread to hand the ad flag to the splash screen.
     */
    static void awaitFlag(SplashActivity splash) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!splash.adShown && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the activity's window as a 1080 x 1920 screen would.
     */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }
}
