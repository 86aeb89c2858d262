package app.ui;

import android.app.Activity;
import android.view.View;

/**
 * Cancel button of the consent dialog: declining closes the dialog and the screen behind it.
 */
public final class DialogCancelListener implements View.OnClickListener {
    public final AlertDialogCompat dialog;

    public DialogCancelListener(AlertDialogCompat dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // The dialog's layout was inflated by the screen's own inflater, so its context is that
        // screen.
        ((Activity) view.getContext()).finish();
    }
}
