/*
 * Robolectric tests for the splash screen in the ad package, which shows a privacy dialog unless
 * an agreement is already saved. Each test resets static state, may save an agreement or the
 * "showAd" flag, and then calls start() to run the splash through setup. The dialog's agree and
 * disagree buttons, the saved flag and the READ_PHONE_STATE grant choose the branch. The tests
 * observe that branch through UMConfigure's static fields, "ttadsdk" log lines, the permission
 * request and Testing.assertStarted.
 */
package com.dalritor.eyecare;

import static com.dalritor.eyecare.Testing.assertStarted;
import static com.dalritor.eyecare.Testing.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.CheckBox;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.ad.SplashActivity;
import com.dalritor.eyefilter.R;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import ads.sdk.AdManagerHolder;
import app.base.ui.helper.PrivacyDialog;
import app.base.ui.helper.PrivacyHelper;

/**
 * The second splash screen, started by explicit intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondSplashTest {

    @Before
    public void setUp() {
        // reset(false) also clears UMConfigure.initialized, so the assertFalse checks on it see
        // only this test's effects.
        Testing.reset(false);
    }

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * The "showAd" flag an earlier launch saved.
     */
    private static void showAdSaved(boolean showAd) {
        // Written to the preferences PrivacyHelper uses, with commit so that start() reads it.
        PrivacyHelper.prefs(Testing.app()).edit().putBoolean("showAd", showAd).commit();
    }

    @Test
    public void agreeUncheckedToastsAndKeepsTheDialog() {
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        // Agree with the box unchecked shows a toast and does nothing else: the dialog stays open,
        // no SDK starts and no activity is started.
        dialog.findViewById(R.id.agree).performClick();
        assertEquals("请阅读并勾选我们的协议", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(UMConfigure.initialized);
        assertStarted(splash, null);
    }

    @Test
    public void agreeCheckedSavesStartsSdksAsksPermissionsAndCountsDownToMain() {
        // With "showAd" true, agreeing leads to the permission request and a countdown instead of
        // opening main at once.
        showAdSaved(true);
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.privacy_check)).setChecked(true);
        dialog.findViewById(R.id.agree).performClick();

        assertFalse(dialog.isShowing());
        // The agreement is now saved, so a later start skips the dialog.
        assertFalse(PrivacyHelper.isPrivacyRequired(splash));
        assertTrue(UMConfigure.initialized);
        assertEquals(splash.getString(R.string.umeng_id), UMConfigure.appKey);
        assertEquals("xiaomi", UMConfigure.channel);
        assertEquals("初始化成功", ShadowLog.getLogsForTag("ttadsdk").get(0).msg);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Nothing is started inside the click; MainActivity follows once the main looper runs its
        // due tasks, and the splash then finishes.
        assertStarted(splash, null);
        idle(0);
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesWithoutSdks() {
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Disagree closes the dialog and the splash, starts no SDK and leaves the agreement
        // unsaved.
        dialog.findViewById(R.id.disagree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(UMConfigure.initialized);
        assertTrue(ShadowLog.getLogsForTag("ttadsdk").isEmpty());
        assertTrue(PrivacyHelper.isPrivacyRequired(splash));
        assertStarted(splash, null);
    }

    @Test
    public void savedAgreementGoesStraightToPermissionsAndEachCommandTakesItsBranch() {
        // A saved agreement means start() shows no dialog in any of the three cases below.
        PrivacyHelper.saveAgreement(Testing.app(), false);

        // 0: no ad to show, main at once
        SplashActivity splash = start();
        assertNull(ShadowDialog.getLatestDialog());
        // No "showAd" is saved here, so MainActivity is started during setup without any idling.
        assertStarted(splash, MainActivity.class);

        // 10: the permission is asked for, then the countdown
        showAdSaved(true);
        splash = start();
        assertTrue(shadowOf(splash).getLastRequestedPermission() != null);
        // 5000 ms of looper time covers the whole countdown.
        idle(5000);
        assertStarted(splash, MainActivity.class);

        // 1: the permission is held, straight to the countdown
        shadowOf(Testing.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash = start();
        // The grant is on the application, so the new splash finds the permission already held and
        // requests nothing.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        idle(5000);
        assertStarted(splash, MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anSdkReadyOnlyAfterTheLastTickStillHasTheAdAskedFor() throws Exception {
        // Reflection clears TTAdSdk's static initSuccess, so the SDK is not ready when the
        // countdown starts.
        Field initSuccess = TTAdSdk.class.getDeclaredField("initSuccess");
        initSuccess.setAccessible(true);
        initSuccess.setBoolean(null, false);
        PrivacyHelper.saveAgreement(Testing.app(), false);
        showAdSaved(true);
        shadowOf(Testing.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = start();
        // At 4900 ms the countdown has not yet started MainActivity.
        idle(4900);
        assertStarted(splash, null);
        // The SDK becomes ready 100 ms before the countdown ends.
        AdManagerHolder.init(splash, "app");
        idle(100);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ttadsdk");
        // The last "ttadsdk" line is the splash load failure with NO_AD_MESSAGE, which shows an ad
        // was still requested after init; MainActivity follows anyway.
        assertEquals("onSplashLoadFail" + TTAdManager.NO_AD_MESSAGE, logs.get(logs.size() - 1).msg);
        assertStarted(splash, MainActivity.class);
    }
}
