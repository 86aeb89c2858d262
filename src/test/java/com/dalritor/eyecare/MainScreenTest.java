/*
 * Robolectric tests drive MainActivity and AttentionActivity through their views: the six mode
 * cards and their ad gate, the brightness and strength sliders, the overlay-permission request,
 * the eye-care and auto-open switches, the drawer, the attention banner, the privacy, terms,
 * feedback and exit actions, and the two ad boxes. Each test starts from Testing.reset(false) with
 * overlay drawing allowed. Sliders move through real touch events from drag,
 * bindableBrightnessService wires up the bound service, and logCount counts the ad code's logged
 * failures. Results are read from the activities' fields, the started intents and services, the
 * "lightDimmer" preferences and toasts.
 */
package com.dalritor.eyecare;

import static com.dalritor.eyecare.Testing.assertStarted;
import static com.dalritor.eyecare.Testing.idle;
import static com.dalritor.eyecare.Testing.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalritor.eyecare.activity.AttentionActivity;
import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.model.DataBean;
import com.dalritor.eyecare.module.Dark_AV_Activity;
import com.dalritor.eyecare.module.Read_AV_Activity;
import com.dalritor.eyecare.module.Sleep_AV_Activity;
import com.dalritor.eyecare.module.service.BrightnessService;
import com.dalritor.eyecare.module.service.DarkService;
import com.dalritor.eyecare.module.service.NormalService;
import com.dalritor.eyecare.module.service.ReadingService;
import com.dalritor.eyecare.module.service.SleepService;
import com.dalritor.eyecare.module.service.StressfreeService;
import com.dalritor.eyecare.module.service.SunLightService;
import com.dalritor.eyefilter.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.xw.repo.BubbleSeekBar;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import ads.csj.CsjAdHelper;
import ui.scale.AppHelpers;
import ui.scale.UnitConverter;

/**
 * The main screen, its sliders, drawer, attention screen and ad boxes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        Testing.reset(false);
        // Allowed by default so that a launch goes straight to its filter;
        // overlayPermissionIsAskedThenGrantedOrRefused turns it off again before starting.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // drag works from a slider's width and the card test counts and reads recycler children,
        // so both of them use the activity after Testing.layout.
        Testing.layout(main);
        return main;
    }

    private static SharedPreferences lightDimmer() {
        // MainActivity's own preferences, where the tests read openTimes, brightness, level and
        // autoOpenFilter.
        return Testing.app().getSharedPreferences("lightDimmer", 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Touches the slider at this fraction of its track, as a user does.
     */
    private static void drag(Activity activity, int id, float fraction) {
        BubbleSeekBar bar = activity.findViewById(id);
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // x is the left padding plus that fraction of the track between the paddings: for example
        // 0.4 on a 500 px track with 20 px left padding touches x = 220. Only ACTION_DOWN is sent,
        // at y = 1, and the tests expect that one event to move the bar.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + track * fraction, 1, 0);
        bar.dispatchTouchEvent(down);
    }

    /**
     * A created BrightnessService whose binder a bindService call receives.
     */
    private static BrightnessService bindableBrightnessService() {
        // create() runs the service's onCreate. After registration, Robolectric hands its
        // onBind(null) binder to any bindService call for this component, so the activity ends up
        // holding this very instance.
        BrightnessService service = Robolectric.buildService(BrightnessService.class).create().get();
        shadowOf(Testing.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Testing.app(), BrightnessService.class), service.onBind(null));
        return service;
    }

    /**
     * Counts the lines logged under tag whose message begins with start; tags match by exact case,
     * so "ADHELPER" and "ADHelper" are counted apart.
     */
    private static int logCount(String tag, String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.startsWith(start) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void sixCardsInTwoSpacedScaledColumnsOpenTheirModes() {
        MainActivity main = start();
        RecyclerView recycler = main.findViewById(R.id.recycler);
        // Two columns of six cards, where card i takes its title, icon and background from index i
        // of the activity's three parallel arrays.
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(6, recycler.getChildCount());
        for (int i = 0; i < 6; i++) {
            View card = recycler.getChildAt(i);
            assertEquals(main.getString(main.modeTitles[i]), ((TextView) card.findViewById(R.id.title)).getText().toString());
            assertEquals(main.modeIcons[i], shadowOf(((ImageView) card.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
            assertEquals(main.modeBackgrounds[i], shadowOf(card.getBackground()).getCreatedFromResId());
        }
        UnitConverter converter = AppHelpers.instance;
        Rect left = new Rect();
        Rect right = new Rect();
        // Child 2 opens the second row in the left column and child 1 ends the first row: left
        // cards get a scaled 68 top and 40 right gap, right cards a 40 left gap, and the first row
        // gets no top gap.
        recycler.getItemDecorationAt(0).getItemOffsets(left, recycler.getChildAt(2), recycler, new RecyclerView.State());
        recycler.getItemDecorationAt(0).getItemOffsets(right, recycler.getChildAt(1), recycler, new RecyclerView.State());
        assertEquals(new Rect(0, converter.toScaledInt(68), converter.toScaledInt(40), 0), left);
        assertEquals(new Rect(converter.toScaledInt(40), 0, 0, 0), right);
        // Guards against the scaled 40 rounding down to zero on this test screen.
        assertTrue(left.right > 0);
        // the layout is drawn for a 750 px wide design: 30 px text becomes 30 * width / 750
        assertEquals(30 * converter.screenWidth / 750, ((TextView) main.findViewById(R.id.darkness)).getTextSize(), 0.01);

        // A first tap opens the mode at once and saves openTimes as 1.
        recycler.getChildAt(2).performClick();
        assertStarted(main, Dark_AV_Activity.class);
        assertEquals(1, lightDimmer().getInt("openTimes", 0));

        // with ads on and more than one open, the reward video is asked for first
        CsjAdHelper.loaded = true;
        // Only the field is set, while the stored value stays 1; the tap saves 3, so the count is
        // raised from the field, not from the preferences.
        main.openTimes = 2;
        recycler.getChildAt(4).performClick();
        // The reward video's load failure is logged once, and the mode opens anyway.
        assertEquals(1, logCount("ADHELPER", "csj rewardVideo load Error"));
        assertStarted(main, Sleep_AV_Activity.class);
        assertEquals(3, lightDimmer().getInt("openTimes", 0));

        // a loaded video is shown once: the next tap asks for a new one and opens at once
        int[] shows = {0};
        // show calls onAdClose at once, as if the user had closed the video, and counts each show.
        CsjAdHelper.rewardVideoAd = new TTRewardVideoAd() {
            RewardAdInteractionListener listener;

            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                this.listener = listener;
            }

            public void showRewardVideoAd(Activity activity) {
                shows[0]++;
                listener.onAdClose();
            }
        };
        recycler.getChildAt(1).performClick();
        recycler.getChildAt(1).performClick();
        assertEquals(1, shows[0]);
        assertStarted(main, Read_AV_Activity.class);
        assertStarted(main, Read_AV_Activity.class);
    }

    @Test
    public void brightnessSliderSavesShowsAndSetsWindowOrRefreshesTheFilter() {
        MainActivity main = start();
        // A 0.4 drag shows 40% and saves 0.4, and with no filter running it sets that brightness
        // on the activity's own window.
        drag(main, R.id.darknessBar, 0.4f);
        assertEquals("40%", text(main, R.id.darkness));
        assertEquals(0.4f, lightDimmer().getFloat("brightness", -1), 0.001);
        assertEquals(0.4f, main.getWindow().getAttributes().screenBrightness, 0.001);

        // Once BrightnessService counts as running, drags set the bound service's layout params
        // instead, and the window keeps its earlier 0.4.
        BrightnessService service = bindableBrightnessService();
        Testing.running(BrightnessService.class);
        drag(main, R.id.darknessBar, 0.6f);
        // idle(0) runs posted work, which is where Robolectric delivers the service connection.
        idle(0);
        assertEquals(0.6f, service.layoutParams.screenBrightness, 0.001);
        // With the connection already held, this drag reaches the service without idling.
        drag(main, R.id.darknessBar, 0.2f);
        assertEquals(0.2f, service.layoutParams.screenBrightness, 0.001);
        assertEquals(0.4f, main.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void strengthSliderSavesShowsAndRecoloursTheBoundFilter() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Testing.layout(main);
        BrightnessService service = bindableBrightnessService();
        // 0.7 shows 70% and saves level 70; after binding, the service holds level 70 and tints
        // its overlay full red and green with blue from computeAlpha(70).
        drag(main, R.id.strengthBar, 0.7f);
        assertEquals("70%", text(main, R.id.strength));
        assertEquals(70, lightDimmer().getInt("level", 0));
        idle(0);
        assertSame(service, main.brightnessBinder.service);
        assertEquals(70, service.currentLevel);
        assertEquals(Color.rgb(255, 255, service.computeAlpha(70)), ((ColorDrawable) service.overlayView.getBackground()).getColor());

        // the next drag's binding replaces this one, and closing the screen releases it
        ServiceConnection first = main.serviceConnection;
        drag(main, R.id.strengthBar, 0.3f);
        assertTrue(shadowOf(Testing.app()).getUnboundServiceConnections().contains(first));
        // Exactly one connection is left bound after the rebinding.
        assertEquals(1, shadowOf(Testing.app()).getBoundServiceConnections().size());
        controller.destroy();
        assertTrue(shadowOf(Testing.app()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void overlayPermissionIsAskedThenGrantedOrRefused() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = start();
        // Without overlay permission the screen asks for it in settings with request code 1 and
        // starts no filter until the result comes back.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(1, ask.requestCode);
        assertNull(startedService());

        // A cancelled result only shows the failure toast. The permission is granted before the OK
        // result is delivered, and only then does BrightnessService start.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("获取权限失败！", ShadowToast.getTextOfLatestToast());
        assertNull(startedService());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(BrightnessService.class.getName(), startedService());
    }

    @Test
    public void withPermissionTheFilterOpensAtOnceUnlessAutoOpenIsOff() {
        start();
        assertEquals(BrightnessService.class.getName(), startedService());
        // With autoOpenFilter false, a new launch starts no service and, since it holds the
        // permission, starts no activity either.
        lightDimmer().edit().putBoolean("autoOpenFilter", false).commit();
        MainActivity main = start();
        assertNull(startedService());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eyeCareSwitchStartsNormalOrStopsEveryFilter() {
        MainActivity main = start();
        // Takes the launch's BrightnessService start first, so the next check reads only what the
        // switch started.
        startedService();
        SwitchMaterial eyeCare = main.findViewById(R.id.eye_care_switch);
        assertFalse(eyeCare.isChecked());
        eyeCare.setChecked(true);
        assertEquals(NormalService.class.getName(), startedService());

        // ads on: after the reward video, which the stand-in doesn't have
        eyeCare.setChecked(false);
        // With ads loaded the switch first asks for the reward video, whose load failure is
        // logged, and then still starts NormalService.
        CsjAdHelper.loaded = true;
        eyeCare.setChecked(true);
        assertEquals(1, logCount("ADHELPER", "csj rewardVideo load Error"));
        assertEquals(NormalService.class.getName(), startedService());

        // A bound filter from a strength drag lets the test see that turning the switch off
        // unbinds it and clears both fields.
        bindableBrightnessService();
        drag(main, R.id.strengthBar, 0.5f);
        idle(0);
        ServiceConnection connection = main.serviceConnection;
        Testing.running(SunLightService.class);
        eyeCare.setChecked(false);
        assertNull(main.serviceConnection);
        assertNull(main.brightnessBinder);
        assertTrue(shadowOf(Testing.app()).getUnboundServiceConnections().contains(connection));
        // Off stops all seven overlay service classes, although only SunLightService was marked
        // running.
        Set<String> all = new HashSet<>();
        for (Class<?> c : new Class<?>[]{BrightnessService.class, DarkService.class, NormalService.class,
                ReadingService.class, SleepService.class, StressfreeService.class, SunLightService.class}) {
            all.add(c.getName());
        }
        assertEquals(all, Testing.stoppedServices());
    }

    @Test
    public void autoOpenSwitchSavesAndOpeningTheDrawerRereadsTheFilterState() {
        MainActivity main = start();
        SwitchMaterial autoOpen = main.findViewById(R.id.auto_open_filter);
        // The switch starts checked because autoOpenFilter defaults to true, and unchecking it
        // saves false at once.
        assertTrue(autoOpen.isChecked());
        autoOpen.setChecked(false);
        assertFalse(lightDimmer().getBoolean("autoOpenFilter", true));

        SwitchMaterial eyeCare = main.findViewById(R.id.eye_care_switch);
        // A running DarkService does not show in the switch yet; only the drawer opening rereads
        // it and checks the switch.
        Testing.running(DarkService.class);
        assertFalse(eyeCare.isChecked());
        DrawerLayout drawer = main.findViewById(R.id.activity_main);
        main.findViewById(R.id.actionBarButton).performClick();
        // the frames that slide the drawer in
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            idle(16);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(eyeCare.isChecked());
    }

    @Test
    public void attentionScreenLoopsThreeTipsAndBackCloses() {
        MainActivity main = start();
        main.findViewById(R.id.attention).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AttentionActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so the attention screen gets exactly what the main
        // screen sent.
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class, intent).setup().get();
        Testing.layout(attention);
        Banner<DataBean, AttentionActivity.AttentionBannerAdapter> banner = attention.banner;
        // Three real pages, where page i takes its title and tip from titleResIds[i] and
        // tipResIds[i].
        assertEquals(3, banner.getRealCount());
        for (int i = 0; i < 3; i++) {
            DataBean page = (DataBean) banner.getAdapter().getData(i);
            assertEquals(attention.getString(attention.titleResIds[i]), page.getTitle());
            assertEquals(attention.getString(attention.tipResIds[i]), page.getDesc());
        }
        assertTrue(banner.getIndicator() instanceof CircleIndicator);
        // ViewPager2's first child is its inner RecyclerView, through which the shown page's view
        // holder is found.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        int first = banner.getCurrentItem();
        AttentionActivity.ItemViewHolder shown = (AttentionActivity.ItemViewHolder) pages.findViewHolderForAdapterPosition(first);
        assertEquals("适度用眼", shown.titleView.getText().toString());
        // The banner turns after 10000: it is still on the first page at 9900 and on the next page
        // at 10100.
        idle(9900);
        assertEquals(first, banner.getCurrentItem());
        idle(200);
        assertEquals(first + 1, banner.getCurrentItem());

        attention.findViewById(R.id.back_btn).performClick();
        assertTrue(attention.isFinishing());
    }

    @Test
    public void privacyAndTermsOpenTheirPages() {
        MainActivity main = start();
        // Each link starts a VIEW intent carrying its page address.
        main.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://docs.example/privacy.html", privacy.getDataString());
        main.findViewById(R.id.terms).performClick();
        assertEquals("http://docs.example/terms.html", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackCopiesQqAndMailsTheDeviceOrOffersAChooser() {
        // A lower-case maker and a model that lacks it: the mail body names the maker,
        // capitalized, followed by the model.
        ShadowBuild.setManufacturer("xiaomi");
        ShadowBuild.setModel("Mi 9");
        MainActivity main = start();
        main.findViewById(R.id.feed_back).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click copies the contact number to the clipboard and shows its toast before any mail
        // intent starts.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号已复制，欢迎反馈", ShadowToast.getTextOfLatestToast());
        // With no app for mailto, the screen falls back to a chooser that wraps a send intent
        // whose subject is the app name.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("手机名称 :Xiaomi Mi 9<br>"));

        // a mail app is there, and the model already names its maker
        ShadowBuild.setModel("xiaomi 12");
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, filter);
        // Now a SENDTO mailto intent goes straight out with subject and body in its URI, which is
        // decoded before matching; the maker at the start of the model is not written twice.
        main.findViewById(R.id.feed_back).performClick();
        Intent mailto = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mailto.getAction());
        String uri = Uri.decode(mailto.getDataString());
        assertTrue(uri.startsWith("mailto:developer@mail.example?subject=" + main.getString(R.string.app_name) + "&body="));
        assertTrue(uri.contains("手机名称 :Xiaomi 12<br>"));
    }

    @Test
    public void exitAndBackTwiceGoHome() {
        MainActivity main = start();
        // Exit starts the home screen and finishes the activity.
        main.findViewById(R.id.exit).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());

        main = start();
        BrightnessService service = bindableBrightnessService();
        // The first back only shows the double-tap toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_double_tap), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back binds BrightnessService first; only when the connection arrives, after
        // idle(0), does the screen go home and finish.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(0);
        assertSame(service, main.brightnessBinder.service);
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());

        // a running filter and no slider moved by the user: home at once
        Testing.running(BrightnessService.class);
        main = start();
        // With the filter marked running, the second back finishes without waiting for any
        // binding.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adBoxesHideWithoutAdsOrAskTheStandInAndScheduleTheRetry() {
        MainActivity main = start();
        // With ads off, both ad boxes are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.nativeAd).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bannerAd).getVisibility());

        CsjAdHelper.loaded = true;
        // Ads loaded and one earlier open: the native box shows and gets its tag, the banner stays
        // hidden, and by then one native and two reward-video load failures are logged.
        lightDimmer().edit().putInt("openTimes", 1).commit();
        main = start();
        View nativeAd = main.findViewById(R.id.nativeAd);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bannerAd).getVisibility());
        assertEquals("csj_native", nativeAd.getTag());
        assertEquals(1, logCount("ADHelper", "CSJ NativeAD Failed"));
        assertEquals(2, logCount("ADHELPER", "csj rewardVideo load Error"));
        // The failed native load is tried again after 15000: not yet at 14900, once more at 15000,
        // and the box keeps its tag.
        idle(14900);
        assertEquals(1, logCount("ADHelper", "CSJ NativeAD Failed"));
        idle(100);
        assertEquals(2, logCount("ADHelper", "CSJ NativeAD Failed"));
        assertEquals("csj_native", nativeAd.getTag());
    }
}
