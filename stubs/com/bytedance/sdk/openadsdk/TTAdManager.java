// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: every load
// answers "no ad" through its listener's error callback.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public static final int NO_AD = 20001;
    public static final String NO_AD_MESSAGE = "no ad (stand-in)";

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
                // The listener is called at once, before the load returns, while the real SDK
                // answers later.
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
                listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        };
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
