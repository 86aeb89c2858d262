/*
 * A themed Dialog subclass whose Builder holds only a Context and a click listener;
 * AlertDialogPositiveListener reads that listener when its view is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogCompat extends Dialog {

  public AlertDialogCompat(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    public DialogInterface.OnClickListener listener;

    public Context context;

    public Builder(Context context) {
      this.context = context;
    }

  }
}
