/*
 * A shared stateless listener that dismisses whichever dialog was clicked, whatever the button;
 * reuse INSTANCE instead of creating new ones.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
  public static final DismissDialogListener INSTANCE = new DismissDialogListener();

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  public DismissDialogListener() {
  }
}
