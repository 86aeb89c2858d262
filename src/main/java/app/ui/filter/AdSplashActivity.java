/*
 * Shows a splash ad in the ad_container view on resume when the ad helper reports loaded.
 * SplashLoadListener and SplashEventListener later fill or hide that container through the public
 * adContainer field.
 */
package app.ui.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ads.csj.CsjAdHelper;
import ads.sdk.AdManagerHolder;

import com.agg.sdk.core.util.AggUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dalritor.eyefilter.R;

public class AdSplashActivity extends Activity {

    public TTAdNative adNative;
    public ViewGroup adContainer;


    @Override
    public void onResume() {
        super.onResume();
        // Looked up on every resume and kept in a public field because AddViewRunnable and both
        // listeners reach it through the activity.
        adContainer = findViewById(R.id.ad_container);
        // The ad is requested only when CsjAdHelper.loaded is true and the container is not
        // already visible; in every other case the container is hidden.
        if (!CsjAdHelper.loaded || adContainer.getVisibility() == View.VISIBLE) {
            adContainer.setVisibility(View.INVISIBLE);
        }else {
            adContainer.setVisibility(View.VISIBLE);
            AdManagerHolder.init(this,"YOUR_CSJ_APP_ID");
            adNative = AdManagerHolder.get().createAdNative(this);
            // The slot asks for an image the size of the screen. loadSplashAd below waits up to
            // 10000 ms before calling onTimeout.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(AggUtil.getScreenWidth(this), AggUtil.getScreenHeight(this))
                    .build();

            //use the CSJ ad SDK
            adNative.loadSplashAd(adSlot, new SplashLoadListener(this), 10000);
        }
    }

}
