package ads.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalritor.eyecare.ad.SdkInitCallback;

/**
 * Starts the ad SDK with an app id and hands out its ad manager.
 */
public final class AdManagerHolder {

    public static void init(Context context, String appId) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build(), new SdkInitCallback());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
