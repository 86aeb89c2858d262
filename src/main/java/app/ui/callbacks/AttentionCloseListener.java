/*
 * Closes AttentionActivity on click by calling finish, so the user returns to the screen that
 * started it, such as MainActivity.
 */
package app.ui.callbacks;

import android.view.View;

import com.dalritor.eyecare.activity.AttentionActivity;

//点击后关闭AttentionActivity
public final class AttentionCloseListener implements View.OnClickListener {
    public final AttentionActivity activity;

    public AttentionCloseListener(AttentionActivity attentionActivity) {
        this.activity = attentionActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
