/*
 * Robolectric tests drive SplashActivity from its launch. They cover first-launch consent through
 * the dialog's ok and cancel buttons, the overlay-permission notice, a returning user waiting for
 * the remote flag, the splash-ad request and a delivered ad, and RemoteFlags.readFlag's parsing.
 * Each test starts from Testing.reset(false). Results are read from the activity's own fields,
 * from the latest shown dialog and from the "appconfig" preferences that PrivacyHelper also opens.
 */
package com.dalritor.eyecare;

import static com.dalritor.eyecare.Testing.assertStarted;
import static com.dalritor.eyecare.Testing.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.activity.SplashActivity;
import com.dalritor.eyefilter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayInputStream;

import ads.csj.CsjAdHelper;
import app.net.stats.RemoteFlags;
import app.ui.callbacks.SplashLoadCallback;

/**
 * Consent on first launch, the returning user, the ad flag and the splash ad.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs before every test; flagOnAsksForSplashAdAndNoAdGoesToMain calls reset again, with true,
     * before its own launch.
     */
    @Before
    public void setUp() {
        Testing.reset(false);
    }

    /**
     * setup() takes the activity through create, start and resume, so anything its onCreate shows,
     * such as the consent dialog, is already on screen when this returns.
     */
    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static SharedPreferences appconfig() {
        // Mode 0 is Context.MODE_PRIVATE, so this is the same file that PrivacyHelper.prefs opens.
        return Testing.app().getSharedPreferences("appconfig", 0);
    }

    @Test
    public void consentOkWithOverlayPermissionSavesAndGoesToMain() {
        // With overlay drawing allowed, ok leads straight on to MainActivity instead of to the
        // notice checked in the next test.
        ShadowSettings.setCanDrawOverlays(true);
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().length() > 0);

        // One click must both dismiss the dialog and save consent: isFirstOpen becomes false and
        // isAllowedPrivacy becomes true.
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(appconfig().getBoolean("isFirstOpen", true));
        assertTrue(appconfig().getBoolean("isAllowedPrivacy", false));
        // The 999 + 1 split pins the move to MainActivity at the 1000 mark: one step before it,
        // nothing has been started.
        idle(999);
        assertStarted(splash, null);
        idle(1);
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void consentOkWithoutOverlayPermissionShowsTheNotice() {
        // Without overlay permission, ok opens a second dialog, a notice with its cancel button
        // gone, and after that the screen waits for the start button.
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.ok).performClick();

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice != consent && notice.isShowing());
        assertEquals("注 意", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) notice.findViewById(R.id.message)).getText().toString().startsWith("护眼功能需要开启"));
        assertEquals("了解", ((TextView) notice.findViewById(R.id.ok)).getText().toString());
        assertEquals(View.GONE, notice.findViewById(R.id.cancel).getVisibility());
        notice.findViewById(R.id.ok).performClick();
        assertFalse(notice.isShowing());
        // Even 2000 of idle time starts nothing here; only the start button leads on.
        idle(2000);
        assertStarted(splash, null);

        splash.findViewById(R.id.startBtn).performClick();
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void consentCancelClosesDialogAndScreen() {
        // Cancel must close both the dialog and the splash screen and leave isAllowedPrivacy
        // unsaved.
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(appconfig().getBoolean("isAllowedPrivacy", false));
    }

    @Test
    public void returningUserWaitsForTheFlagInOneSecondSteps() {
        // A returning user sees no dialog and no start button; flagArrived is set directly to play
        // the arrival of the remote flag.
        Testing.returningUser();
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, splash.findViewById(R.id.startBtn).getVisibility());
        splash.flagArrived = false;
        // 3000 without the flag start nothing, and once it is set one more 1000 is enough, so the
        // screen rechecks the flag once a second.
        idle(3000);
        assertStarted(splash, null);
        splash.flagArrived = true;
        idle(1000);
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void flagOnAsksForSplashAdAndNoAdGoesToMain() {
        // After reset(true) the launch must save showAd as true and set CsjAdHelper.loaded, which
        // is cleared here so that the assert proves the launch set it.
        Testing.reset(true);
        CsjAdHelper.loaded = false;
        Testing.returningUser();
        SplashActivity splash = launch();
        assertTrue(appconfig().getBoolean("showAd", false));
        assertTrue(CsjAdHelper.loaded);
        // After 1000 the container and the ad loader are in place, and with no ad delivered the
        // screen has already gone on to MainActivity.
        idle(1000);
        assertSame(splash.findViewById(R.id.activity_splash), splash.splashContainer);
        assertTrue(splash.ttAdNative != null);
        assertStarted(splash, MainActivity.class);
    }

    /**
     * Hands the splash's load callback a delivered ad and returns the listener it registers.
     */
    private static TTSplashAd.AdInteractionListener deliverAd(SplashActivity splash) {
        // Set by hand so that the delivered ad view has a container; the asserts below check that
        // it becomes the view's parent with MATCH_PARENT (-1) height.
        splash.splashContainer = splash.findViewById(R.id.activity_splash);
        View adView = new View(splash);
        // A one-slot array lets the anonymous ad hand back the listener it is given, because
        // locals captured by an inner class must be effectively final.
        TTSplashAd.AdInteractionListener[] listener = new TTSplashAd.AdInteractionListener[1];
        // Calls the load callback directly, as the SDK would after a successful load.
        new SplashLoadCallback(splash).onSplashAdLoad(new TTSplashAd() {
            public View getSplashView() {
                return adView;
            }

            public void setSplashInteractionListener(TTSplashAd.AdInteractionListener l) {
                listener[0] = l;
            }
        });
        assertSame(splash.splashContainer, adView.getParent());
        assertEquals(-1, adView.getLayoutParams().height);
        return listener[0];
    }

    @Test
    public void deliveredSplashAdFillsContainerAndItsEndsGoToMain() {
        Testing.returningUser();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        TTSplashAd.AdInteractionListener listener = deliverAd(splash);
        // A click followed by time-over does not leave at once; the move to MainActivity waits
        // until the screen has been paused and resumed.
        listener.onAdClicked(null, 0);
        listener.onAdTimeOver();
        assertStarted(splash, null);
        controller.pause().resume();
        assertStarted(splash, MainActivity.class);

        // Each case needs a fresh launch, because the earlier activity has already gone on to
        // MainActivity.
        splash = launch();
        deliverAd(splash).onAdTimeOver();
        assertStarted(splash, MainActivity.class);

        splash = launch();
        deliverAd(splash).onAdSkip();
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void readFlagParsesTheBody() {
        // A trailing newline is ignored and any digit string is read as its number, while an empty
        // body is not read as zero but throws NumberFormatException.
        assertEquals(1, RemoteFlags.readFlag(new ByteArrayInputStream("1\n".getBytes())));
        assertEquals(7, RemoteFlags.readFlag(new ByteArrayInputStream("7".getBytes())));
        try {
            RemoteFlags.readFlag(new ByteArrayInputStream(new byte[0]));
            fail("an empty body has no flag");
        } catch (NumberFormatException expected) {
            // StatReportThread catches it and reports false
        }
    }
}
