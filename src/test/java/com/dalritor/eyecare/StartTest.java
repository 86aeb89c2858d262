/*
 * One Robolectric test that follows the manifest's launcher from the splash screen to
 * MainActivity. It finds the launcher through the package manager's launch intent and waits with
 * Testing.awaitFlag for the splash to get its ad flag from another thread. It then checks that ads
 * ended up off and that the splash started MainActivity. Finally it builds MainActivity from that
 * intent, lays it out and reads the six card titles in order.
 */
package com.dalritor.eyecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ads.csj.CsjAdHelper;
import app.net.stats.RemoteFlags;

/**
 * The start: the manifest's launcher activity, for a returning user, offline (the stat server
 * can't be had), followed to the main screen and its six mode cards.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainScreenWithSixModes() throws Exception {
        // ads were on at the last launch; this one has yet to fetch the flag
        Testing.reset(true);
        // With flagFetched false, the splash waits for a fetch instead of using the flag that
        // reset set; awaitFlag polls for the result.
        RemoteFlags.flagFetched = false;
        Testing.returningUser();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass, and the cast to SplashActivity below, throw if the launcher is not that
        // activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName());

        Testing.awaitFlag(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The default passed to getBoolean is true, so false here proves that a false "showAd" was
        // stored, overriding the true from reset.
        assertFalse(context.getSharedPreferences("appconfig", 0).getBoolean("showAd", true));
        assertFalse(CsjAdHelper.loaded);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView recycler = main.findViewById(com.dalritor.eyefilter.R.id.recycler);
        // Layout is what makes the RecyclerView create the rows the loop below reads.
        Testing.layout(main);
        StringBuilder titles = new StringBuilder();
        // Titles are joined with ", ", with no separator before the first.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(((TextView) recycler.getChildAt(i).findViewById(com.dalritor.eyefilter.R.id.title)).getText());
        }
        System.out.println("MainActivity shows " + recycler.getChildCount() + " modes: " + titles);
        assertEquals("护眼模式, 阅读模式, 夜间模式, 减压模式, 睡眠模式, 日光模式", titles.toString());
    }
}
