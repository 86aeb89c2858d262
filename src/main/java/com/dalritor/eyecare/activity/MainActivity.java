/*
 * Main screen of the eye-care filter: a two-column grid of six filter modes, sliders for
 * brightness and filter strength, a navigation drawer of switches and links, and an ad area.
 * Slider values are saved to the "lightDimmer" preferences and applied to system or window
 * brightness, or, while the brightness service runs, to its overlay through a bound LocalBinder.
 * bindBrightnessService owns the one stored ServiceConnection. onProgressChanged, onStop and
 * onBackPressed call it, and the brightnessAdjusted and exitPending flags decide what the
 * connection does once it is up.
 */
package com.dalritor.eyecare.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dalritor.eyecare.model.ModeConfig;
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
import com.xw.repo.BubbleSeekBar;

import ads.csj.CsjAdHelper;

import app.ui.ModeAdapter;
import app.ui.callbacks.AutoOpenFilterListener;
import app.ui.callbacks.DrawerSwitchSync;
import app.ui.callbacks.FeedbackListener;
import app.ui.callbacks.FrameLayoutUpdater;
import app.ui.callbacks.ModeSelectBridge;
import app.ui.callbacks.OpenAttentionListener;
import app.ui.callbacks.OpenDrawerListener;
import app.ui.callbacks.OpenHomeListener;
import app.ui.callbacks.OpenPrivacyListener;
import app.ui.callbacks.OpenUserAgreementListener;
import app.ui.callbacks.ServiceToggleListener;
import app.ui.callbacks.SpacingItemDecoration;

import app.common.ActivityStyle;

import ui.scale.AppHelpers;
import ui.scale.visit.ViewScaleVisitor;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements BubbleSeekBar.OnProgressChangedListener {
    /**
     * Static, and raised to 4096 in onCreate when the system reports a brightness above 255;
     * nothing in this class sets it back, so later instances in the same process keep the larger
     * scale.
     */
    public static int brightnessMax = 255;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds two scales: onCreate stores a 0–1 fraction, while onProgressChanged stores a raw level
     * from 0 to brightnessMax for the system setting.
     */
    public float brightness;
    public boolean autoOpenFilter = true;
    /**
     * Set by any user move of either slider and never cleared here. It is read by onStop,
     * onBackPressed and the service-connected callback.
     */
    public boolean brightnessAdjusted;
    public BubbleSeekBar darknessBar;
    public BubbleSeekBar strengthBar;
    public TextView darknessText;
    public TextView strengthText;
    public BrightnessService.LocalBinder brightnessBinder;
    public ServiceConnection serviceConnection;
    /**
     * Counted in seconds, because onBackPressed divides currentTimeMillis by 1000. Zero means no
     * earlier press has been recorded.
     */
    public long lastBackPressTime;
    /**
     * Set when a confirmed back-press exit has to bind first. The connection callback then calls
     * goHome.
     */
    public boolean exitPending;
    public RecyclerView recyclerView;
    /**
     * These three arrays and modeActivities are read in parallel by index, six entries each, to
     * build one ModeConfig per grid cell. Their order sets the order of the grid.
     */
    @IdRes
    public final int[] modeBackgrounds = new int[]{R.drawable.xk_mode_item_bg, R.drawable.xk_mode_item_bg2, R.drawable.xk_mode_item_bg3, R.drawable.xk_mode_item_bg4, R.drawable.xk_mode_item_bg5, R.drawable.xk_mode_item_bg6};
    @IdRes
    public final int[] modeIcons = new int[]{R.mipmap.normal_icon, R.mipmap.reading_icon, R.mipmap.dark_icon, R.mipmap.stress_icon, R.mipmap.sleep_icon, R.mipmap.light_icon};
    @IdRes
    public final int[] modeTitles = new int[]{R.string.xk_normal_mode, R.string.xk_reading_mode, R.string.xk_night_mode, R.string.xk_stressfree_mode, R.string.xk_sleep_mode, R.string.xk_sun_light_mode};
    public final Class<? extends Activity>[] modeActivities = new Class[]{Normal_AV_Activity.class, Read_AV_Activity.class, Dark_AV_Activity.class, Stressfree_AV_Activity.class, Sleep_AV_Activity.class, SunLight_AV_Activity.class};
    /**
     * openTargetView dereferences this, so it must be assigned before that call.
     */
    public ModeConfig modeConfig;
    /**
     * Count of mode opens. It is loaded from preferences here, then incremented and saved by
     * openTargetView.
     */
    public int openTimes = 0;

    @SuppressLint("CommitPrefEdits")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView, or requestFeature throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_main);
        AppHelpers.INSTANCE.register(this);
        // Runs after setContentView so the visitor walks the inflated view tree from the decor
        // view down.
        AppHelpers.INSTANCE.apply(getWindow().getDecorView(), new ViewScaleVisitor());
        ActivityStyle.apply(this);
        prefs = getSharedPreferences("lightDimmer", MODE_PRIVATE);
        // One editor is kept for the activity's whole life. Every write through it calls apply,
        // which saves asynchronously.
        prefsEditor = prefs.edit();
        openTimes = prefs.getInt("openTimes", 0);
        autoOpenFilter = prefs.getBoolean("autoOpenFilter", true);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        strengthBar = findViewById(R.id.strengthBar);
        darknessBar = findViewById(R.id.darknessBar);
        darknessBar.setOnProgressChangedListener(this);
        strengthBar.setOnProgressChangedListener(this);
        strengthText = findViewById(R.id.strength);
        darknessText = findViewById(R.id.darkness);
        try {
            // The negative default marks "nothing saved". A saved value is already a 0–1 fraction
            // and skips the system read.
            brightness = prefs.getFloat("brightness", -1);
            if (brightness < 0) {
                brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                // Example: a system reading of 1200 exceeds 255, so the max becomes 4096 and
                // brightness is 1200/4096 ≈ 0.29. A reading of 128 gives 128/255 ≈ 0.50.
                if (brightness > 255) {
                    brightnessMax = 4096;
                }
                brightness = (brightness / brightnessMax);
            }
            // The percentage is truncated, so 0.299 shows as 29%. If the setting is not found, the
            // bar and text are left as laid out.
            darknessText.setText(String.format(Locale.getDefault(), "%d%%", (int) (brightness * 100)));
            darknessBar.setProgress(brightness * 100);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Strength defaults to 50 percent when no level has been saved.
        int level = prefs.getInt("level", 50);
        strengthText.setText(String.format(Locale.getDefault(), "%d%%", level));
        strengthBar.setProgress(level);

        ArrayList<ModeConfig> list = new ArrayList<>();
        for (int i = 0; i < modeBackgrounds.length; i++) {
            ModeConfig config = new ModeConfig(modeActivities[i]);
            config.setBg(modeBackgrounds[i]);
            config.setIconId(modeIcons[i]);
            config.setTitle(getString(modeTitles[i]));
            list.add(config);
        }

        ModeAdapter adapter = new ModeAdapter(this, list, new ModeSelectBridge(this));
        recyclerView.setAdapter(adapter);

        // overlay permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (autoOpenFilter) {
                startBrightnessService();
            }
        } else if (!Settings.canDrawOverlays(this)) {
            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package: URI opens the overlay permission page for this app in particular.
            i.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(i, 1);
        } else { // already hold permission
            if (autoOpenFilter) {
                startBrightnessService();
            }
        }

        DrawerLayout drawerLayout = findViewById(R.id.activity_main);
        findViewById(R.id.actionBarButton).setOnClickListener(new OpenDrawerListener(drawerLayout));

        NavigationView navigationView = findViewById(R.id.nv);

        SwitchMaterial eyeCareSwitch = navigationView.findViewById(R.id.eye_care_switch);
        // The switch reflects whether any of the seven filter services is running, not only the
        // brightness one.
        eyeCareSwitch.setChecked(isAnyFilterServiceRunning());
        eyeCareSwitch.setOnCheckedChangeListener(new ServiceToggleListener(this));
        drawerLayout.addDrawerListener(new DrawerSwitchSync(this, eyeCareSwitch));


        SwitchMaterial autoOpenFilterSwitch = navigationView.findViewById(R.id.auto_open_filter);
        autoOpenFilterSwitch.setChecked(autoOpenFilter);
        autoOpenFilterSwitch.setOnCheckedChangeListener(new AutoOpenFilterListener(this));

        navigationView.findViewById(R.id.attention).setOnClickListener(new OpenAttentionListener(this));
        navigationView.findViewById(R.id.exit).setOnClickListener(new OpenHomeListener(this));
        navigationView.findViewById(R.id.privacy).setOnClickListener(new OpenPrivacyListener(this));
        navigationView.findViewById(R.id.terms).setOnClickListener(new OpenUserAgreementListener(this));
        navigationView.findViewById(R.id.feed_back).setOnClickListener(new FeedbackListener(this));

        //配置穿山甲广告
        if (CsjAdHelper.loaded) {
            CsjAdHelper.loadRewardVideo(this);
        }

        FrameLayout bannerAdLayout = findViewById(R.id.bannerAd);
        final FrameLayout nativeAdLayout = findViewById(R.id.nativeAd);
        bannerAdLayout.setVisibility(View.GONE);
        // The banner area starts hidden. post queues the updater on the UI thread to run after
        // onCreate returns.
        nativeAdLayout.post(new FrameLayoutUpdater(this, nativeAdLayout, bannerAdLayout));
    }

    /**
     * Each call builds a new connection and releases the one before it. Once bound, the overlay is
     * redrawn if a slider has moved. A pending back-press exit completes only after this.
     */
    public final void bindBrightnessService() {
        Intent serviceIntent = new Intent(this, BrightnessService.class);
        // The old connection is kept and unbound only after the new bindService call, so the
        // service stays bound throughout the swap.
        ServiceConnection previous = serviceConnection;
        serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder binder) {
                // A binder of any other type is ignored and brightnessBinder keeps its earlier
                // value.
                if (binder instanceof BrightnessService.LocalBinder) {
                    brightnessBinder = (BrightnessService.LocalBinder) binder;
                    if (brightnessAdjusted) {
                        brightnessBinder.refreshOverlay();
                    }
                    if (exitPending) {
                        goHome();
                    }
                }
            }

            // Empty, so brightnessBinder stays set after a disconnect. Callers test
            // serviceConnection as well.
            public void onServiceDisconnected(ComponentName arg0) {
            }
        };
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (previous != null) {
            unbindService(previous);
        }
    }


    public final void openTargetView() {
        // The count saved includes this open.
        prefsEditor.putInt("openTimes", ++openTimes).apply();
        modeConfig.goTargetView(this, null);
    }

    public final void goHome() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // Opens the launcher as its own task, then finishes this activity so the back stack no
        // longer holds it.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        finish();
    }

    public final boolean isAnyFilterServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE removes the limit on how many services are listed. Matching is by
        // fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String className = service.service.getClassName();
            if (DarkService.class.getName().equals(className) ||
                    ReadingService.class.getName().equals(className) ||
                    SleepService.class.getName().equals(className) ||
                    StressfreeService.class.getName().equals(className) ||
                    BrightnessService.class.getName().equals(className) ||
                    NormalService.class.getName().equals(className) ||
                    SunLightService.class.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isBrightnessServiceRunning() {
        // Same scan as isAnyFilterServiceRunning, but only for BrightnessService. It runs on every
        // slider change, back press and stop.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BrightnessService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slider callback for both bars. A user's move on either bar sets brightnessAdjusted, which
     * onStop and the back-press exit both read.
     */
    public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
        if (seekBar == darknessBar) {
            Context context = getApplicationContext();
            // Example: progress 40 with brightnessMax 255 gives 102.0, cast to int later for the
            // system setting, while the saved preference is 0.40.
            brightness = brightnessMax * progress / 100f;
            darknessText.setText(String.format(Locale.getDefault(), "%d%%", progress));
            prefsEditor.putFloat("brightness", progress / 100f).apply();
            if (!isBrightnessServiceRunning()) {
                // System brightness is written only on API 24–27, and only with write-settings
                // permission. Otherwise a user's move sends them to grant it.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    if (Settings.System.canWrite(context)) {
                        // Both writes rely on the canWrite check above. The level written is the
                        // raw 0–brightnessMax value, truncated to int.
                        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) brightness);
                    } else if (fromUser) { // ask for permission to modify system settings
                        Intent settings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        startActivity(settings);
                    }
                } else { // other versions: only this window's brightness
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // Window brightness takes a 0–1 fraction, so 40 becomes 0.40, and it applies
                    // only to this activity's window.
                    params.screenBrightness = progress / 100f;
                    getWindow().setAttributes(params);
                }
            } else if (brightnessBinder != null && serviceConnection != null) {
                brightnessBinder.refreshOverlay();
            } else {
                bindBrightnessService();
            }
        } else if (seekBar == strengthBar) {
            // An existing binding is redrawn at once. A user move also rebinds, and the new
            // connection refreshes again once it is up.
            if (isBrightnessServiceRunning() && brightnessBinder != null && serviceConnection != null) {
                brightnessBinder.refreshOverlay();
            }
            if (fromUser) {
                bindBrightnessService();
            }
            strengthText.setText(String.format(Locale.getDefault(), "%d%%", progress));
            prefsEditor.putInt("level", progress).apply();
        }

        if (fromUser) {
            // Set after the per-bar work, but the connection callbacks run later and so still see
            // it.
            brightnessAdjusted = true;
        }
    }

    public final void startBrightnessService() {
        Intent intent = new Intent(this, BrightnessService.class);
        startService(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the overlay request in onCreate. Here the service starts whenever
        // permission is now held, whatever autoOpenFilter says.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                startBrightnessService();
            } else {
                Toast.makeText(this, "获取权限失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at second 100 stores 100. A press at second 101 gives 1 < 2 and
        // exits; one at 102 only restarts the window. Because whole seconds are compared, the
        // accepted gap falls between about one and two seconds.
        if (lastBackPressTime != 0 && System.currentTimeMillis() / 1000 - lastBackPressTime < 2) {
            // A quick exit happens only when the service already runs and no slider was moved.
            // Otherwise the app binds first, and onServiceConnected calls goHome after any overlay
            // refresh.
            if (isBrightnessServiceRunning() && !brightnessAdjusted) {
                goHome();
            } else {
                bindBrightnessService();
                exitPending = true;
            }
        } else {
            lastBackPressTime = System.currentTimeMillis() / 1000;
            Toast.makeText(this, R.string.exit_double_tap, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A user-changed level with no running service binds with BIND_AUTO_CREATE, which creates
        // the service if needed.
        if (!isBrightnessServiceRunning() && brightnessAdjusted) {
            bindBrightnessService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest connection is stored; earlier ones were unbound by
        // bindBrightnessService.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }
}
