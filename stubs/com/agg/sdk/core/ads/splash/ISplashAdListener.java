// Stand-in for the ad aggregation SDK (com.agg.sdk), which no registry serves.
package com.agg.sdk.core.ads.splash;

import com.agg.sdk.core.constants.AdMessage;

public interface ISplashAdListener {
    void onADPresent();

    void onNoAD(AdMessage message);

    void onADClicked();

    void onADTick(long millisLeft);

    void onADDismissed();
}
