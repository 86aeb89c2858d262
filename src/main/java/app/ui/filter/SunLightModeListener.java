package app.ui.filter;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.appcompat.R;

import com.dalritor.eyecare.module.SunLight_AV_Activity;
import com.dalritor.eyecare.module.service.DarkService;
import com.dalritor.eyecare.module.service.NormalService;
import com.dalritor.eyecare.module.service.ReadingService;
import com.dalritor.eyecare.module.service.SleepService;
import com.dalritor.eyecare.module.service.StressfreeService;
import com.dalritor.eyecare.module.service.SunLightService;

/**
 * Turning SunLight on first stops the other five filter services, so only one filter runs at a
 * time. Turning it off stops only SunLightService.
 */
public final class SunLightModeListener implements RadioGroup.OnCheckedChangeListener {
    public final SunLight_AV_Activity activity;

    public SunLightModeListener(SunLight_AV_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup rg, int id) {
        Activity host = this.activity;
        Intent intent;
        // Check ids other than off and on fall through and do nothing.
        if (id != R.id.off) {
            if (id == R.id.on) {
                intent = new Intent(host.getApplicationContext(), NormalService.class);
                host.stopService(intent);
                intent = new Intent(host.getApplicationContext(), DarkService.class);
                host.stopService(intent);
                intent = new Intent(host.getApplicationContext(), ReadingService.class);
                host.stopService(intent);
                intent = new Intent(host.getApplicationContext(), SleepService.class);
                host.stopService(intent);
                intent = new Intent(host.getApplicationContext(), StressfreeService.class);
                host.stopService(intent);
                // Started last, after all the other filters have been stopped.
                intent = new Intent(host.getApplicationContext(), SunLightService.class);
                host.startService(intent);
            }
        } else {
            intent = new Intent(host.getApplicationContext(), SunLightService.class);
            host.stopService(intent);
        }
    }
}
