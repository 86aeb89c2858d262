/*
 * Drives the sleep filter service from a radio group. Checking on stops the sunlight, dark,
 * reading, normal and stress-free services and then starts SleepService; checking off stops
 * SleepService only. Stopping the others first keeps two filters from running at once when they
 * were started from different mode screens.
 */
package app.ui.filter;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.appcompat.R;

import com.dalritor.eyecare.module.Sleep_AV_Activity;
import com.dalritor.eyecare.module.service.DarkService;
import com.dalritor.eyecare.module.service.NormalService;
import com.dalritor.eyecare.module.service.ReadingService;
import com.dalritor.eyecare.module.service.SleepService;
import com.dalritor.eyecare.module.service.StressfreeService;
import com.dalritor.eyecare.module.service.SunLightService;

public final class SleepModeListener implements RadioGroup.OnCheckedChangeListener {
    public final Sleep_AV_Activity activity;

    public SleepModeListener(Sleep_AV_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup rg, int id) {
        Intent intent;
        // A checked id that is neither off nor on is ignored.
        if (id != R.id.off) {
            if (id == R.id.on) {
                intent = new Intent(activity.getApplicationContext(), SunLightService.class);
                // stopService on a stopped service simply returns false, so these five calls are
                // safe to repeat.
                activity.stopService(intent);
                intent = new Intent(activity.getApplicationContext(), DarkService.class);
                activity.stopService(intent);
                intent = new Intent(activity.getApplicationContext(), ReadingService.class);
                activity.stopService(intent);
                intent = new Intent(activity.getApplicationContext(), NormalService.class);
                activity.stopService(intent);
                intent = new Intent(activity.getApplicationContext(), StressfreeService.class);
                activity.stopService(intent);
                intent = new Intent(activity.getApplicationContext(), SleepService.class);
                // Comes after all five stop requests, so the sleep filter is the one left running.
                activity.startService(intent);
            }
        } else {
            intent = new Intent(activity.getApplicationContext(), SleepService.class);
            // Only the sleep service is stopped here.
            activity.stopService(intent);
        }
    }
}
