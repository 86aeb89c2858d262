/*
 * Bridges a View click to the Builder's DialogInterface listener, reporting the paired
 * AlertDialogCompat as the dialog and BUTTON_POSITIVE as the button.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class AlertDialogPositiveListener implements View.OnClickListener {
    public final AlertDialogCompat.Builder builder;
    public final AlertDialogCompat dialog;

    public AlertDialogPositiveListener(AlertDialogCompat.Builder builder, AlertDialogCompat dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The builder's listener must be assigned before any click arrives.
        this.builder.listener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
