/*
 * Adds an ad view to AdSplashActivity's container when posted to the UI thread, where view changes
 * must run.
 */
package app.ui.filter;

import android.view.View;
import android.widget.RelativeLayout;

public final class AddViewRunnable implements Runnable {
    public final AdSplashActivity activity;
    public final View view;

    public AddViewRunnable(AdSplashActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Relies on adContainer having been set in onResume before this posted task runs.
     */
    @Override
    public final void run() {
        // MATCH_PARENT on both sides, so the ad view fills the container.
        activity.adContainer.addView(this.view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
