/*
 * Holds one mode's display data (background and icon resource ids and a title) along with the
 * activity class that the mode opens. The three display values are only stored and read back
 * through setters and getters. goTargetView is the only method with behaviour: it builds an Intent
 * for the stored class and launches it, with a shared-element animation when a view is given.
 */
package com.dalritor.eyecare.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

@Keep
public class ModeConfig {

    @IdRes
    private int bg;

    @IdRes
    private int iconId;

    private String title;

    /**
     * Fixed at construction, while bg, iconId and title stay 0 or null until their setters are
     * called.
     */
    private final Class<? extends Activity> targetActivityClass;

    public ModeConfig(Class<? extends Activity> targetActivityClass) {
        this.targetActivityClass = targetActivityClass;
    }

    public int getBg() {
        return bg;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A non-null container requires context to be an Activity, because of the cast below. The
     * container is paired with the transition name "title", so a view with that name in the target
     * screen can animate from it. A null container gives a plain launch with no transition.
     */
    public void goTargetView(Context context, View container) {
        if (container != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, new Pair<View, String>(container, "title"));
            ContextCompat.startActivity(context, new Intent(context, targetActivityClass), options.toBundle());
        } else {
            context.startActivity(new Intent(context, targetActivityClass));
        }
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
