/*
 * Starts NormalService when a reward video closes, so turning the filter on while an ad is loaded
 * happens only after the ad; ServiceToggleListener supplies it.
 */
package app.ui.callbacks;

import android.content.Intent;

import ads.csj.CsjAdHelper;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyecare.module.service.NormalService;

public final class StartNormalServiceCallback implements CsjAdHelper.RewardCallback {
    public final MainActivity activity;

    public StartNormalServiceCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClose() {
        this.activity.startService(new Intent(activity.getApplicationContext(), NormalService.class));
    }
}
