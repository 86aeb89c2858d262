package app.common;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.dalritor.eyefilter.R;

/**
 * Window style shared by every screen, applied right after setContentView: the status bar takes
 * the app's dark primary colour.
 */
public final class ActivityStyle {

    public static void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }
}
