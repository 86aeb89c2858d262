package app.ui.callbacks;

import com.agg.sdk.core.managers.ADManager;
import com.agg.sdk.core.util.AggUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.dalritor.eyecare.activity.SplashActivity;
import com.dalritor.eyefilter.R;

import ads.csj.CsjAdHelper;
import ads.sdk.AdManagerHolder;

/**
 * Decides whether to go to the main screen at once or to load a splash ad first.
 */
public final class SplashAdRunnable implements Runnable {
  public final SplashActivity activity;

  @Override
  public void run() {
    // flagArrived becomes true only once AdConsentCallback.onResult runs; before that we move on
    // after a delay.
    if (!activity.flagArrived) {
      activity.goToMainDelayed();
      return;
    }

    // showAd holds the remote "show" flag, so false means no ad and we go straight to the main
    // screen.
    if (!activity.showAd) {
      activity.goToMain();
      return;
    }

    activity.splashContainer = activity.findViewById(R.id.activity_splash);
    // onResult sets shown to false, so after it runs this branch only applies if other code has set
    // it since.
    if (CsjAdHelper.shown) {
      activity.splashView = ADManager.getInstance(activity)
              .init(activity)
              .getSplashAdView(activity, "YOUR_AGG_SPLASH_AD_ID", activity);
      // Posted so the view is added from the container's message queue, after the current work
      // ends.
      activity.splashContainer.post(new AddSplashAdRunnable(activity));
    } else {
      AdManagerHolder.init(activity, "YOUR_CSJ_APP_ID");
      //step1:创建TTAdNative对象,用于调用广告请求接口
      activity.ttAdNative = AdManagerHolder.get().createAdNative(activity);

      //step2:创建广告请求参数AdSlot
      AdSlot adSlot = new AdSlot.Builder()
              .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
              .setSupportDeepLink(true)
              .setImageAcceptedSize(AggUtil.getScreenWidth(activity), AggUtil.getScreenHeight(activity))
              .build();

      //step3:使用TTAdNative发起开屏广告请求
      activity.ttAdNative.loadSplashAd(adSlot, new SplashLoadCallback(activity), 10000);
    }
  }

  public SplashAdRunnable(SplashActivity activity) {
    this.activity = activity;
  }



}
