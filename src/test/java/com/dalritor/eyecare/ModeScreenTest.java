/*
 * Robolectric tests for six mode screens and the overlay filter services they switch. SCREENS and
 * SERVICES are parallel arrays, so index i pairs a screen with its service. setUp must run first:
 * it resets shared static state with ads off, grants the overlay permission and saves a level of
 * 40. Service checks go through Testing helpers that consume Robolectric's queues of started and
 * stopped service intents, so a test drains those queues before an action to see only that
 * action's effect. Overlay checks read the shadow window manager's view count and the colour of
 * the overlay's background.
 */
package com.dalritor.eyecare;

import static com.dalritor.eyecare.Testing.assertStarted;
import static com.dalritor.eyecare.Testing.idle;
import static com.dalritor.eyecare.Testing.startedService;
import static com.dalritor.eyecare.Testing.stoppedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.module.Dark_AV_Activity;
import com.dalritor.eyecare.module.Normal_AV_Activity;
import com.dalritor.eyecare.module.Read_AV_Activity;
import com.dalritor.eyecare.module.Sleep_AV_Activity;
import com.dalritor.eyecare.module.Stressfree_AV_Activity;
import com.dalritor.eyecare.module.SunLight_AV_Activity;
import com.dalritor.eyecare.module.service.BrightnessService;
import com.dalritor.eyecare.module.service.DarkService;
import com.dalritor.eyecare.module.service.NormalService;
import com.dalritor.eyecare.module.service.ReadingService;
import com.dalritor.eyecare.module.service.SleepService;
import com.dalritor.eyecare.module.service.StressfreeService;
import com.dalritor.eyecare.module.service.SunLightService;
import com.dalritor.eyefilter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ads.csj.CsjAdHelper;
import ads.overlay.OverlayService;
import app.ui.filter.AdSplashActivity;

/**
 * The six mode screens and the seven filter overlays.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeScreenTest {
    /**
     * The mode screens in card order, each beside its filter service.
     */
    private static final Class<?>[] SCREENS = {Normal_AV_Activity.class, Read_AV_Activity.class,
            Dark_AV_Activity.class, Stressfree_AV_Activity.class, Sleep_AV_Activity.class, SunLight_AV_Activity.class};
    /**
     * Kept in the same order as SCREENS: the card test expects SERVICES[i] to be what SCREENS[i]'s
     * toggle starts, and the running-filter test uses SERVICES[(i + 1) % 6] as a service that
     * belongs to another screen.
     */
    private static final Class<?>[] SERVICES = {NormalService.class, ReadingService.class,
            DarkService.class, StressfreeService.class, SleepService.class, SunLightService.class};

    @Before
    public void setUp() {
        // With false, CsjAdHelper.loaded is false, so screens open without building an ad until a
        // test sets that field itself.
        Testing.reset(false);
        ShadowSettings.setCanDrawOverlays(true);
        // Written with commit so it is stored before any screen or service reads it. The filter
        // test expects computeAlpha(40) even from services whose intent carries 90, and that 40
        // comes from this saved value.
        Testing.app().getSharedPreferences("lightDimmer", 0).edit().putInt("level", 40).commit();
    }

    /**
     * setup() runs create, start and resume. The cast holds only while every mode screen is an
     * AdSplashActivity; otherwise it throws ClassCastException.
     */
    private static AdSplashActivity open(int mode) {
        return (AdSplashActivity) Robolectric.buildActivity(SCREENS[mode].asSubclass(Activity.class)).setup().get();
    }

    private static int tint(OverlayService service) {
        // Assumes the overlay's background is a ColorDrawable; the packed colour it returns is
        // what the tests compare against.
        return ((ColorDrawable) service.overlayView.getBackground()).getColor();
    }

    private static int windowViews(Service service) {
        // A count of 1 means the overlay is added and 0 means it is gone; the second-show test
        // relies on a repeated show keeping the count at 1.
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews().size();
    }

    @Test
    public void eachModeOpensFromItsCardAndItsToggleRunsOnlyItsFilter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Measuring and laying out the window lets the RecyclerView create its rows; the loop
        // below clicks those rows through getChildAt(i).
        Testing.layout(main);
        RecyclerView recycler = main.findViewById(R.id.recycler);
        for (int i = 0; i < 6; i++) {
            recycler.getChildAt(i).performClick();
            // Consumes the intent the card click started, so the next pass of the loop reads its
            // own.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            // Built from that intent so the screen receives whatever extras the card put in it.
            Activity screen = Robolectric.buildActivity(SCREENS[i].asSubclass(Activity.class), intent).setup().get();
            // Opening the screen may start or stop services itself; draining both queues here
            // leaves only the toggle's effects for the asserts below.
            startedService();
            stoppedServices();

            screen.findViewById(R.id.on).performClick();
            assertEquals(SERVICES[i].getName(), startedService());
            // The expected stops are all six service names minus this mode's own, e.g. for i = 2
            // every service except DarkService.
            Set<String> others = new HashSet<>();
            for (Class<?> service : SERVICES) {
                others.add(service.getName());
            }
            others.remove(SERVICES[i].getName());
            assertEquals(others, stoppedServices());

            // Off stops just this mode's service and starts none.
            screen.findViewById(R.id.off).performClick();
            assertEquals(Collections.singleton(SERVICES[i].getName()), stoppedServices());
            assertNull(startedService());
        }
    }

    @Test
    public void aRunningFilterOpensItsToggleOnWithoutFiring() {
        for (int i = 0; i < 6; i++) {
            // (i + 1) % 6 picks the next mode's service, wrapping from 5 to 0. Because running
            // replaces the whole list, only that other service is reported, so this screen's on
            // button must open unchecked.
            Testing.running(SERVICES[(i + 1) % 6]);
            assertFalse(((RadioButton) open(i).findViewById(R.id.on)).isChecked());
            // Now only this mode's service is listed, so its on button must open checked.
            Testing.running(SERVICES[i]);
            assertTrue(((RadioButton) open(i).findViewById(R.id.on)).isChecked());
            // Setting the checked state while the screen opens must not fire the toggle: across
            // both openings nothing is started or stopped.
            assertNull(startedService());
            assertTrue(stoppedServices().isEmpty());
        }
    }

    @Test
    public void backReturnsToMainWhereTheCodeSaysSo() {
        for (int i = 0; i < 6; i++) {
            Activity screen = open(i);
            screen.onBackPressed();
            // Indices 0, 2, 3 and 5 (Normal, Dark, Stressfree, SunLight) start MainActivity on
            // back and do not finish; Read and Sleep start nothing and finish.
            boolean returnsToMain = i == 0 || i == 2 || i == 3 || i == 5;
            assertStarted(screen, returnsToMain ? MainActivity.class : null);
            assertEquals(!returnsToMain, screen.isFinishing());
        }
    }

    @Test
    public void adContainerHidesWithoutAdsOrOnTheStandInsNoAd() {
        for (int i = 0; i < 6; i++) {
            AdSplashActivity screen = open(i);
            // Ads are off from setUp, so no adNative is built and the container stays invisible.
            assertEquals(View.INVISIBLE, screen.adContainer.getVisibility());
            assertNull(screen.adNative);
        }
        // Turns the ad path on for the rest of this test only; setUp resets it before the next
        // test.
        CsjAdHelper.loaded = true;
        for (int i = 0; i < 6; i++) {
            AdSplashActivity screen = open(i);
            assertEquals(View.INVISIBLE, screen.adContainer.getVisibility());
            // adNative is now built, but the container still stays invisible.
            assertTrue(screen.adNative != null);
            // ShadowLog keeps logs across the loop, so the count of "AggSdk" lines grows by one
            // per opened screen: 1 after the first screen, 6 after the last.
            assertEquals(i + 1, ShadowLog.getLogsForTag("AggSdk").size());
        }
    }

    @Test
    public void eachFilterServiceShowsItsTintedOverlayUntilDestroyed() {
        // Each row gives a service, then the red and green of its tint; the blue part is
        // computeAlpha(40). For example, DarkService must show Color.rgb(255, 144,
        // computeAlpha(40)).
        Object[][] filters = {{BrightnessService.class, 255, 255}, {DarkService.class, 255, 144},
                {StressfreeService.class, 170, 139}, {SunLightService.class, 255, 255},
                {NormalService.class, 255, 214}, {ReadingService.class, 240, 228}, {SleepService.class, 200, 100}};
        for (Object[] filter : filters) {
            Class<? extends OverlayService> type = ((Class<?>) filter[0]).asSubclass(OverlayService.class);
            // Sleep takes its level from the intent, the others from the saved one
            Intent intent = new Intent(Testing.app(), type).putExtra("level", type == SleepService.class ? 40 : 90);
            // create, then startCommand with flags 0 and start id 1, delivers the intent to the
            // service.
            ServiceController<? extends OverlayService> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            OverlayService service = controller.get();
            // Runs the tasks already due on the main looper before the view is checked.
            idle(0);
            assertTrue(service.overlayView.isAttachedToWindow());
            assertEquals(1, windowViews(service));
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, service.layoutParams.type);
            assertEquals(Color.rgb((Integer) filter[1], (Integer) filter[2], service.computeAlpha(40)), tint(service));
            // After destroy, idling again lets any posted removal run before the test checks that
            // the view is gone.
            controller.destroy();
            idle(0);
            assertFalse(service.overlayView.isAttachedToWindow());
            assertEquals(0, windowViews(service));
        }
    }

    @Test
    public void withoutOverlayPermissionNoViewIsAdded() {
        // Turns the overlay permission off, unlike setUp, for every service in the loop.
        ShadowSettings.setCanDrawOverlays(false);
        for (Class<?> type : new Class<?>[]{BrightnessService.class, DarkService.class, SleepService.class,
                StressfreeService.class, SunLightService.class, NormalService.class, ReadingService.class}) {
            OverlayService service = Robolectric.buildService(type.asSubclass(OverlayService.class)).create().startCommand(0, 1).get();
            idle(0);
            // attached stays false and the window manager holds no view.
            assertFalse(service.attached);
            assertEquals(0, windowViews(service));
        }
    }

    @Test
    public void boundBrightnessServiceRefreshRereadsLevelAndBrightness() {
        BrightnessService service = Robolectric.buildService(BrightnessService.class).create().startCommand(0, 1).get();
        // onBind(null) is cast to the service's own LocalBinder, which gives direct access to
        // refreshOverlay.
        BrightnessService.LocalBinder binder = (BrightnessService.LocalBinder) service.onBind(null);
        // The new level 80 and brightness 0.3 are saved only after the service has started, so the
        // asserts show refreshOverlay rereading them.
        Testing.app().getSharedPreferences("lightDimmer", 0).edit().putInt("level", 80).putFloat("brightness", 0.3f).commit();
        binder.refreshOverlay();
        assertEquals(80, service.currentLevel);
        assertEquals(0.3f, service.layoutParams.screenBrightness, 0.001);
        assertEquals(Color.rgb(255, 255, service.computeAlpha(80)), tint(service));
        // After the refresh the window manager still holds one view, so a refresh updates the
        // overlay rather than adding another.
        idle(0);
        assertEquals(1, windowViews(service));
    }

    @Test
    public void computeAlphaIsFullAtZeroAndNoneAtTheMax() {
        for (Class<?> type : new Class<?>[]{BrightnessService.class, DarkService.class, SleepService.class,
                StressfreeService.class, SunLightService.class, NormalService.class, ReadingService.class}) {
            // Only built, not created: computeAlpha needs no onCreate.
            OverlayService service = Robolectric.buildService(type.asSubclass(OverlayService.class)).get();
            assertEquals(255, service.computeAlpha(0));
            // getMaxDistance is truncated to int before it is passed in; at that distance alpha
            // reaches 0.
            assertEquals(0, service.computeAlpha((int) service.getMaxDistance()));
        }
        // the square-root curve: a quarter of the way gives half the alpha
        assertEquals(127, Robolectric.buildService(BrightnessService.class).get().computeAlpha(25));
    }

    @Test
    public void aSecondShowViewUpdatesRatherThanAdds() {
        // create() alone, without startCommand, already leads to the overlay being attached once
        // the looper idles.
        DarkService service = Robolectric.buildService(DarkService.class).create().get();
        idle(0);
        assertTrue(service.attached);
        // Changing alpha and then calling showView again checks that the existing view's layout
        // params are updated in place: there is still one view, and its params carry 0.5.
        service.layoutParams.alpha = .5f;
        service.showView();
        idle(0);
        assertEquals(1, windowViews(service));
        assertEquals(.5f, ((WindowManager.LayoutParams) service.overlayView.getLayoutParams()).alpha, 0.001);
    }
}
