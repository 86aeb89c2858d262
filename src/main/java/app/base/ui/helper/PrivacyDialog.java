package app.base.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.dalritor.eyefilter.R;

/**
 * Consent dialog of the second splash screen: a check box, and two buttons tagged "agree" and
 * "disagree" that report to the given listener. Only the buttons close it.
 */
public class PrivacyDialog extends Dialog {
    public final CheckBox checkBox;

    public PrivacyDialog(Context context, View.OnClickListener listener, Activity owner) {
        super(context, R.style.Dialog);
        setOwnerActivity(owner);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        checkBox = findViewById(R.id.privacy_check);
        findViewById(R.id.agree).setOnClickListener(listener);
        findViewById(R.id.disagree).setOnClickListener(listener);
    }

    public boolean isPrivacyCheckBoxChecked() {
        return checkBox.isChecked();
    }
}
