// Stand-in for the ad aggregation SDK (com.agg.sdk), which no registry serves: the view a splash
// ad would be shown in; it stays empty.
package com.agg.sdk.core.ads.splash;

import android.content.Context;
import android.widget.FrameLayout;

public class SplashView extends FrameLayout {
    public SplashView(Context context) {
        super(context);
    }
}
