// Stand-in for the ad aggregation SDK (com.agg.sdk), which no registry serves: a splash ad request
// answers "no ad" through the listener.
package com.agg.sdk.core.managers;

import android.app.Activity;
import android.content.Context;

import com.agg.sdk.core.ads.splash.ISplashAdListener;
import com.agg.sdk.core.ads.splash.SplashView;
import com.agg.sdk.core.constants.AdMessage;

public class ADManager {
    private static ADManager instance;

    public static synchronized ADManager getInstance(Context context) {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    public ADManager init(Activity activity) {
        return this;
    }

    public SplashView getSplashAdView(Activity activity, String adId, ISplashAdListener listener) {
        listener.onNoAD(new AdMessage(20001, "no ad (stand-in)"));
        return new SplashView(activity);
    }
}
