package app.ui.filter;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Posted to the UI thread because it changes the view hierarchy.
 */
public final class AddViewRunnable implements Runnable {
    public final AdSplashActivity container;
    public final View view;

    public AddViewRunnable(AdSplashActivity container, View view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public final void run() {
        AdSplashActivity activity = this.container;
        // -1 is MATCH_PARENT, so the ad view fills the container in both directions.
        int matchParent = -1;
        activity.adContainer.addView(this.view, new RelativeLayout.LayoutParams(matchParent, matchParent));
    }
}
