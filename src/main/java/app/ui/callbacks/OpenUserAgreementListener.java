/*
 * Opens the user agreement page in whichever app handles VIEW for an http URI, usually a browser.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalritor.eyecare.activity.MainActivity;

public final class OpenUserAgreementListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenUserAgreementListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("http://docs.example/terms.html"));
        intent.setAction("android.intent.action.VIEW");
        // NEW_TASK launches the viewer in its own task instead of on top of MainActivity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
