/*
 * Holds a CustomDialog Builder and the dialog it configures; PrivacyDialogClickListener attaches
 * it to the cancel view when cancel text is present.
 */
package app.ui;

import android.view.View;

public final class DialogOkListener implements View.OnClickListener {
    public final CustomDialog.Builder builder;
    public final CustomDialog dialog;

    public DialogOkListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        throw null;
    }
}
