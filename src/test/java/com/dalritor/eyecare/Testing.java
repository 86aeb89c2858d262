/*
 * Static helpers shared by the Robolectric tests. reset and returningUser set static fields and
 * preferences the app reads when its screens start, so tests call them before building anything.
 * idle advances the paused main looper. startedService, stoppedServices and assertStarted consume
 * Robolectric's recorded intents, so each call sees only what happened after the previous one.
 */
package com.dalritor.eyecare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalritor.eyecare.activity.SplashActivity;
import com.umeng.commonsdk.UMConfigure;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ads.csj.CsjAdHelper;
import app.net.stats.RemoteFlags;

/**
 * Helpers the tests share.
 */
final class Testing {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clears the app's static state and hands the splash an already fetched ad flag.
     */
    static void reset(boolean showAd) {
        // Static fields can keep values from an earlier test in the same run, so each one is set
        // here. With flagFetched true the splash need not wait for a fetch, and showAd sets both
        // the remote flag and whether an ad counts as loaded.
        RemoteFlags.flagFetched = true;
        RemoteFlags.flagEnabled = showAd;
        CsjAdHelper.loaded = showAd;
        CsjAdHelper.shown = false;
        CsjAdHelper.rewardLoading = false;
        CsjAdHelper.rewardVideoAd = null;
        UMConfigure.initialized = false;
    }

    static void returningUser() {
        // Marks the app as opened before and the privacy terms as accepted, in the "appconfig"
        // preferences.
        app().getSharedPreferences("appconfig", 0).edit()
                .putBoolean("isFirstOpen", false).putBoolean("isAllowedPrivacy", true).commit();
    }

    /**
     * Waits for StatReportThread to hand the ad flag to the splash screen.
     */
    static void awaitFlag(SplashActivity splash) throws InterruptedException {
        // The flag comes from another thread, so this sleeps in real time, 20 ms at a time, for up
        // to 60 s. On timeout it returns without failing, and later asserts catch the problem.
        long end = System.currentTimeMillis() + 60000;
        while (!splash.flagArrived && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs whatever the flag's arrival posted to the main looper.
        idle(0);
    }

    static void idle(long millis) {
        // Moves the looper clock forward by millis and runs the tasks due by then; 0 runs only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The next activity started by class; permission requests, which name none, are passed over.
     */
    static void assertStarted(Activity from, Class<?> target) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents with no component, such as permission requests, are skipped.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        // Both sides are null when nothing was started, so a null target asserts that no activity
        // was started by class.
        assertEquals(target == null ? null : target.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * Lists these services as running, as ActivityManager reports them.
     */
    static void running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), service);
            list.add(info);
        }
        // setServices replaces the whole list, so each call forgets the services listed before.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    static Set<String> stoppedServices() {
        Set<String> stopped = new HashSet<>();
        // Drains every queued stop; repeated stops of the same class collapse into one entry in
        // the set.
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        return stopped;
    }

    static String startedService() {
        // Takes just one started intent; any others stay queued for the next call.
        Intent i = shadowOf(app()).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Measures and lays out the activity's window as a 1080 x 1920 screen would.
     */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force the 1080 x 1920 size regardless of what the views ask for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }
}
