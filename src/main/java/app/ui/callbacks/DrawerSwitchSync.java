/*
 * Refreshes a drawer switch each time the drawer finishes opening, so it shows whether any filter
 * service is running even if one changed while the drawer was closed. The other drawer events are
 * ignored.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dalritor.eyecare.activity.MainActivity;

public class DrawerSwitchSync implements DrawerLayout.DrawerListener {
    public final MainActivity activity;
    public final SwitchMaterial switchView;

    public DrawerSwitchSync(MainActivity activity, SwitchMaterial switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {}

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Reads the state fresh from the activity on each open instead of caching it here.
        switchView.setChecked(activity.isAnyFilterServiceRunning());
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {}

    @Override
    public void onDrawerStateChanged(int newState) {}
}
