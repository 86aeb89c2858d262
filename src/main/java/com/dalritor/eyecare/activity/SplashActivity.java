/*
 * Launch screen that gates entry on privacy consent and then moves on to the main screen. Ad
 * consent comes from a remote flag: a cached value goes straight to AdConsentCallback, otherwise a
 * StatReportThread is started with that callback, and the check happens under the RemoteFlags
 * class lock. Returning users who accepted before are forwarded after one second through
 * SplashAdRunnable. Others see a start button and a privacy dialog that cannot be cancelled.
 * goToMain opens MainActivity and finishes this screen, and activityCheck, the no-ad and dismissed
 * ad callbacks, and onResume with skipToMain all lead there.
 */
package com.dalritor.eyecare.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.agg.sdk.core.ads.splash.ISplashAdListener;
import com.agg.sdk.core.ads.splash.SplashView;
import com.agg.sdk.core.constants.AdMessage;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dalritor.eyefilter.R;

import app.common.ActivityStyle;
import app.ui.AlertDialogCompat;
import app.ui.AlertDialogPositiveListener;
import app.ui.DialogCancelListener;
import app.ui.callbacks.AdConsentCallback;
import app.ui.callbacks.PrivacyDialogClickListener;
import app.ui.callbacks.SplashAdRunnable;
import app.ui.callbacks.SplashSkipListener;
import app.net.stats.RemoteFlags;
import app.net.stats.StatReportThread;

public class SplashActivity extends Activity implements ISplashAdListener {


    public RelativeLayout splashContainer;
    public TTAdNative ttAdNative;
    public SplashView splashView;
    public boolean flagArrived = false;
    public boolean showAd = false;
    /**
     * Checked on every onResume, so once true, a return to this screen goes straight on to the
     * main screen.
     */
    public boolean skipToMain = false;
    public boolean adClicked = false;

    public static final int SPLASH_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ActivityStyle.apply(this);

        SharedPreferences sharedPreferences = getSharedPreferences("appconfig", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        // The defaults describe a new install: first open true and privacy not yet accepted. Both
        // values must change before the dialog is skipped.
        boolean isFirstOpen = sharedPreferences.getBoolean("isFirstOpen", true);
        boolean isAllowedPrivacy = sharedPreferences.getBoolean("isAllowedPrivacy", false);

        AdConsentCallback callback = new AdConsentCallback(this, prefsEditor);
        // The check and the thread start happen under one class lock, so code that sets the flag
        // under the same lock cannot interleave with them.
        synchronized (RemoteFlags.class) {
            if (RemoteFlags.flagFetched) {
                callback.onResult(RemoteFlags.flagEnabled);
            } else {
                new StatReportThread(callback).start();
            }
        }

        // Both conditions must hold. A user who has opened the app before but has not accepted
        // privacy still gets the dialog.
        if (!isFirstOpen && isAllowedPrivacy) {
            findViewById(R.id.startBtn).setVisibility(View.GONE);
            goToMainDelayed();
        } else {
            View button = findViewById(R.id.startBtn);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new SplashSkipListener(this));
            AlertDialogCompat.Builder builder = new AlertDialogCompat.Builder(this);
            // The listener is stored on the builder, and AlertDialogPositiveListener below
            // receives both the builder and the dialog.
            builder.listener = new PrivacyDialogClickListener(this, prefsEditor);
            AlertDialogCompat dialog = new AlertDialogCompat(builder.context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_first, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView message = layout.findViewById(R.id.message);
            // The message text is Base64-decoded into a String with the platform's default charset
            // and parsed as HTML. The movement method set next makes its links respond to taps.
            message.setText(Html.fromHtml(new String(Base64.decode("5oiR5Lus5L6d5o2u5pyA5paw55qE5rOV5b6L77yM5Li65LqG5pu05aW955qE5Li65oKo5o+Q5L6b5pyN5Yqh77yM6K+35LuU57uG6ZiF6K+75oiR5Lus55qEPGEgaHJlZj0iaHR0cDovL2J0LmFkaW5hbGwuY29tL2dhbWUveXN4eS9tbGxnaHl5c3pjLmh0bWwiPuOAiumakOengeaUv+etluOAizwvYT7lkow8YSBocmVmPSJodHRwOi8vYnQuYWRpbmFsbC5jb20vZ2FtZS95c3h5L21sbGdoeXloeHkuaHRtbCI+44CK55So5oi35Y2P6K6u44CLPC9hPu+8jOacque7j+aCqOWQjOaEj++8jOaIkeS7rOS4jeS8muS7juesrOS4ieaWueWkhOiOt+WPluOAgeWFseS6q+aIluWQkeWFtuaPkOS+m+aCqOeahOS/oeaBr+OAguWHu+WQjOaEj+WNs+ihqOekuuaCqOW3sumYheivu+WujOavleW5tuaOpeWPl+aIkeS7rOeahOacjeWKoeOAgg==",
                    Base64.NO_WRAP))));
            message.setMovementMethod(LinkMovementMethod.getInstance());
            View.OnClickListener listener = new AlertDialogPositiveListener(builder, dialog);
            (layout.findViewById(R.id.ok)).setOnClickListener(listener);
            (layout.findViewById(R.id.cancel)).setOnClickListener(new DialogCancelListener(dialog));
            // Non-cancelable, so back presses and outside taps do not dismiss it; only the ok and
            // cancel buttons act.
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            dialog.show();
        }
    }

    public final void goToMainDelayed() {
        // The delay is one second.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashAdRunnable(this), 1000);
    }


    public final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so going back from the main screen
        // does not return here.
        finish();
    }

    /**
     * End of the splash ad: on to main, unless the screen is already finishing.
     */
    public final void activityCheck() {
        if (!isFinishing()) {
            goToMain();
        }
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onNoAD(AdMessage adMessage) {
        // Goes to main directly, without the isFinishing check that activityCheck makes.
        goToMain();
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long millisLeft) {
    }

    @Override
    public void onADDismissed() {
        // Same direct path as onNoAD, with no isFinishing check.
        goToMain();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipToMain) {
            goToMain();
        }
    }
}
