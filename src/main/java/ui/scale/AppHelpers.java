package ui.scale;

import android.app.Activity;
import android.view.View;

import ui.scale.visit.ScaleVisitor;

/**
 * Holds the screen's converter: register makes it for a design 750 px wide, in "px", and apply
 * scales a view tree with it.
 */
public final class AppHelpers {
    public static final AppHelpers INSTANCE = new AppHelpers();

    public static UnitConverter instance;

    public void register(Activity activity) {
        instance = new UnitConverter(activity, 750, 320, 1f, "px");
    }

    public void apply(View view, ScaleVisitor visitor) {
        instance.walkViews(view, visitor);
    }
}
