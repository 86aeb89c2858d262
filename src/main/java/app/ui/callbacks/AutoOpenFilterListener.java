/*
 * Each time the switch is toggled, saves its state under the "autoOpenFilter" key through
 * MainActivity's preferences editor; apply writes asynchronously, so the UI thread does not block.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import com.dalritor.eyecare.activity.MainActivity;

public final class AutoOpenFilterListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public AutoOpenFilterListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.prefsEditor.putBoolean("autoOpenFilter", isChecked).apply();
    }
}
