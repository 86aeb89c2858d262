package app.ui.callbacks;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Opens the drawer from its start edge.
 */
public final class OpenDrawerListener implements View.OnClickListener {
    public final DrawerLayout drawerLayout;

    public OpenDrawerListener(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onClick(View view) {
        // START opens the drawer from the left in LTR layouts and from the right in RTL.
        this.drawerLayout.openDrawer(Gravity.START);
    }
}
