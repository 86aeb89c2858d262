/*
 * Starts AttentionActivity with an explicit intent using MainActivity as the context, so it joins
 * the current task; AttentionCloseListener finishes it to return.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.dalritor.eyecare.activity.AttentionActivity;
import com.dalritor.eyecare.activity.MainActivity;

//用于从MainActivity打开AttentionActivity
public final class OpenAttentionListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenAttentionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, AttentionActivity.class));
    }
}
