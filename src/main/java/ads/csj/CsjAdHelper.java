/*
 * Loads and shows two kinds of ads from the openadsdk library, and keeps all of their state in
 * static fields. loadNativeAd requests one express native ad sized to a FrameLayout, renders it,
 * places the rendered view in the container and resizes the container inside its LinearLayout
 * parent. When a load or render fails, or the user dislikes or refuses the ad, the container is
 * tagged "csj_native" and tryView schedules a NativeAdRetry. Reward videos run as a load-then-show
 * pair: loadRewardVideo stores one ad in rewardVideoAd, and showRewardVideo uses it up and starts
 * the next load.
 */
package ads.csj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.agg.sdk.core.util.AggUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ads.sdk.AdManagerHolder;

import java.util.List;

/**
 * Static state shared by the whole app. rewardLoading stops reward loads from overlapping, and
 * rewardVideoAd holds the most recently loaded ad until it is shown.
 */
public class CsjAdHelper {


    public static TTRewardVideoAd rewardVideoAd;
    public static boolean  loaded = false;
    public static boolean shown;
    /**
     * Set at the start of a reward load and cleared only by onError or onRewardVideoCached, so at
     * most one reward request is in flight at a time.
     */
    public static boolean rewardLoading = false;

    /**
     * The retry runs on the layout's handler after 15 seconds. It does nothing unless the tag is
     * still "csj_native", so clearing or changing the tag cancels a pending retry.
     */
    public static void tryView(FrameLayout layout) {
        layout.postDelayed(new NativeAdRetry(layout), 15000L);
    }

    /**
     * The container must already be laid out, because its pixel width and height size the request,
     * and it must sit in a LinearLayout inside an Activity context, because both are cast below.
     * The express size passes the dp width for both dimensions, so the requested view is square.
     */
    public static void loadNativeAd(FrameLayout container) {
        Context context = container.getContext();
        // Init runs on every load, including each timed refresh and retry.
        AdManagerHolder.init(context, "YOUR_CSJ_APP_ID");
        // 创建 TTAdNative 对象并加载广告
        TTAdNative nativeAd = AdManagerHolder.get().createAdNative(container.getContext());
        AdManagerHolder.get().requestPermissionIfNecessary(container.getContext());
        nativeAd.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId("YOUR_NATIVE_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(container.getWidth(),container.getHeight()) // 设置广告的宽高（以像素为单位）
                .setExpressViewAcceptedSize(AggUtil.pxToDip(container.getContext(),container.getWidth()), AggUtil.pxToDip(container.getContext(),container.getWidth())) // 设置广告的宽高（以dp为单位）
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("ADHelper", "CSJ NativeAD Failed to load ad. code= " + code + " msg= " + message);
                // The tag marks this container as waiting for a retry, and NativeAdRetry checks it
                // before reloading.
                container.setTag("csj_native");
                tryView(container);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e("ADHelper", "CSJ NativeAD onNativeExpressAdLoad");
                // An empty result returns without tagging or scheduling anything, so the container
                // keeps whatever it showed and no retry follows.
                if(ads.size() == 0){
                    return;
                }

                // Only the first ad is used, which matches setAdCount(1).
                TTNativeExpressAd ad = ads.get(0);
                // 设置广告展示时的交互监听器
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Each impression schedules a full reload 30 seconds later, so the ad
                        // keeps refreshing for as long as the container is posted to.
                        container.postDelayed(()->{
                            CsjAdHelper.loadNativeAd(container);
                        },30000);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        container.setTag("csj_native");
                        tryView(container);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        container.removeAllViews();
                        // Example: a rendered size of 300 x 280 dp gives 300 dp wide, and
                        // 280/1.4+0.5 = 200.5, truncated to 200 dp high, before both are converted
                        // to pixels.
                        int widthPx = AggUtil.dipToPx(container.getContext(),(int) width);
                        int heightPx = AggUtil.dipToPx(container.getContext(),(int) (height/1.4f+0.5));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPx, heightPx);
                        params.gravity = Gravity.CENTER;

                        ((LinearLayout)container.getParent()).updateViewLayout(container,params);
                        container.addView(view,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    }
                });
                // The cast requires the container's context to be an Activity.
                ad.setDislikeCallback((Activity) container.getContext(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        Log.e("ADHelper", "点击 点击 " + value);
                        // The disliked ad is removed at once. A new one loads 15 seconds later
                        // through the tag check.
                        container.removeAllViews();
                        container.setTag("csj_native");
                        CsjAdHelper.tryView(container);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {
                        Log.e("ADHelper", "onRefuse");
                        container.setTag("csj_native");
                        CsjAdHelper.tryView(container);
                    }
                });

                // Rendering is asynchronous, and its result arrives in onRenderSuccess or
                // onRenderFail above.
                ad.render();
            }
        });
    }


    public static void loadRewardVideo(Activity activity) {
        // The guard drops calls made while a load is still running, so repeated triggers from the
        // show callbacks don't stack requests.
        if(rewardLoading == true){
            return;
        }
        rewardLoading = true;
        AdManagerHolder.init(activity,"YOUR_CSJ_APP_ID");
        //创建激励视频广告加载对象
        TTAdNative mAdNativeClient = AdManagerHolder.get().createAdNative(activity);
        mAdNativeClient.loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId("YOUR_REWARD_CODE_ID") //广告位id
                        .setSupportDeepLink(true) // 是否支持深度链接
                        .setRewardName("金币") // 奖励的名称
                        .setRewardAmount(3) // 奖励的数量
                        .setUserID("user123") // 用户id
                        .setImageAcceptedSize(720, 1280)
                        .setMediaExtra("media_extra") //附加参数
                        .setOrientation(1) //期望视频的播放方向
                        .setExpressViewAcceptedSize(360,720)
                        .build(), new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("ADHELPER", "csj rewardVideo load Error " +code+ message);
                        // Clearing the flag on error lets the next call try again.
                        rewardLoading = false;
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // The ad becomes showable as soon as it loads, because showRewardVideo
                        // checks only this field, not whether caching has finished.
                        rewardVideoAd = ad;
                    }

                    @Override
                    public void onRewardVideoCached() { //视频广告缓存成功回调
                        // The load counts as finished only once the video is cached, and only then
                        // is a new request allowed.
                        rewardLoading = false;
                    }
                });
    }

    /**
     * Called when there is no ad to show, when the ad closes, or when playback fails.
     */
    public interface RewardCallback{
        void onClose();

    }


    /**
     * With no ad ready, this starts a load and reports a close at once, so the caller goes on
     * without waiting.
     */
    public static  void showRewardVideo(Activity activity,@NonNull RewardCallback callback) {
        if(rewardVideoAd == null){
            loadRewardVideo(activity);
            callback.onClose();
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() { //广告关闭回调
                callback.onClose();
            }

            @Override
            public void onVideoComplete() { //广告播放完毕回调
                // Preloads the next ad while this one is still on screen. The rewardLoading guard
                // stops duplicate requests.
                loadRewardVideo(activity);
            }

            @Override
            public void onVideoError() { //广告播放出错回调
                // On a playback error the callback is sent here, since a close callback is not
                // relied on.
                loadRewardVideo(activity);
                callback.onClose();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onSkippedVideo() {

                loadRewardVideo(activity);
            }
        });
        // An ad is shown once; the next call loads a new one.
        TTRewardVideoAd ad = rewardVideoAd;
        // The field is cleared before showing, so a call made during playback starts a load
        // instead of reusing this ad.
        rewardVideoAd = null;
        ad.showRewardVideoAd(activity); //展示激励视频广告
    }

}
