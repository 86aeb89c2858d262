/*
 * A themed Dialog plus a Builder holding title, message, positive text, click listener and
 * Context; PrivacyDialogClickListener fills the Builder and inflates the view itself.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog extends Dialog {
  public CustomDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    public String title;
    public String message;
    public String positiveText;
    public DialogInterface.OnClickListener listener;

    public Context context;

    public Builder(Context context) {
      this.context = context;
    }
  }
}
