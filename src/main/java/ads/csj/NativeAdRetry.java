/*
 * A Runnable that tryView posts. It reloads the native ad only if the container's tag is still
 * "csj_native", and clears the tag first so the reload runs once.
 */
package ads.csj;

import android.widget.FrameLayout;

public final class NativeAdRetry implements Runnable {
    public final FrameLayout view;

    public NativeAdRetry(FrameLayout view) {
        this.view = view;
    }

    public final void run() {
        if ("csj_native".equals(view.getTag())) {
            view.setTag("");
            CsjAdHelper.loadNativeAd(view);
        }
    }
}
