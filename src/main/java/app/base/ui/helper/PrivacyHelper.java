package app.base.ui.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.agg.sdk.core.util.AggUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps of the second splash screen: the saved agreement, the permission request before the
 * splash ad, and the screen sizes that ad asks for. State lives in prefs "appconfig", beside the
 * "showAd" flag that AdConsentCallback saves.
 */
public final class PrivacyHelper {
    /**
     * Asked for before the splash ad loads.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Commands: 0 no ad, go to main; 1 permissions held, show the ad; 10 permissions just asked
     * for, show the ad.
     */
    public interface PermissionCallback {
        void onResult(int command);

        void onError(Exception e);
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyRequired(Context context) {
        return prefs(context).getBoolean("isPrivacyRequired", true);
    }

    /**
     * Saves whether the privacy dialog is still required; false once the user has agreed.
     */
    public static void saveAgreement(Context context, boolean privacyRequired) {
        prefs(context).edit().putBoolean("isPrivacyRequired", privacyRequired).apply();
    }

    /**
     * With the last saved "showAd" false (the default), answers 0. Otherwise asks for the
     * permissions not yet held and answers 10, or 1 when all are held; a failed request goes to
     * onError.
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        if (!prefs(activity).getBoolean("showAd", false)) {
            callback.onResult(0);
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(1);
            return;
        }
        try {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        } catch (RuntimeException e) {
            callback.onError(e);
            return;
        }
        callback.onResult(10);
    }

    public static int screenWidth(Context context) {
        return AggUtil.getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return AggUtil.getScreenHeight(context);
    }

    public static int dpWidth(Context context) {
        return AggUtil.pxToDip(context, screenWidth(context));
    }

    public static int dpHeight(Context context, int screenHeight) {
        return AggUtil.pxToDip(context, screenHeight);
    }
}
