/*
 * Handles agreement to the first-launch privacy dialog. It records that the app has been opened
 * and that privacy was accepted, then dismisses the dialog. Next it either shows a notice that
 * overlay permission is needed or moves on to the main screen after a delay. The notice is built
 * inline from a CustomDialog.Builder and the dialog_first layout, and the Builder's fields decide
 * which texts and buttons appear.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.CustomDialog;
import app.ui.DialogOkListener;
import app.ui.DialogPositiveListener;

import com.dalritor.eyecare.activity.SplashActivity;
import com.dalritor.eyefilter.R;

//首次启动时隐私政策对话框的同意按钮点击
public final class PrivacyDialogClickListener implements DialogInterface.OnClickListener {
  public final SplashActivity activity;
  public final SharedPreferences.Editor editor;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Both flags go into one editor and are committed together by apply.
    editor.putBoolean("isFirstOpen", false);
    editor.putBoolean("isAllowedPrivacy", true);
    editor.apply();
    dialog.dismiss();
    // Overlay permission is a runtime grant only from API 23 (M), so older versions skip the
    // notice and go to the main screen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
      CustomDialog.Builder builder = new CustomDialog.Builder(activity);
      builder.message = "护眼功能需要开启，悬浮窗权限，点击立即使用开启权限！";
      builder.positiveText = "了解";
      // The acknowledge button only dismisses the notice; goToMainDelayed is not called on this
      // path.
      builder.listener = DismissDialogListener.INSTANCE;
      CustomDialog customDialog = new CustomDialog(builder.context, R.style.Dialog);
      View view = ((LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
              .inflate(R.layout.dialog_first, null, false);
      // Full width, height of the content.
      customDialog.addContentView(view, new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      if (TextUtils.isEmpty(builder.title)) {
        builder.title = "注 意";
      }
      ((TextView) view.findViewById(com.agg.sdk.R.id.title)).setText(builder.title);
      if (!TextUtils.isEmpty(builder.message)) {
        TextView messageView = view.findViewById(com.agg.sdk.R.id.message);
        // Html.fromHtml together with LinkMovementMethod makes any links in the message tappable.
        messageView.setText(Html.fromHtml(builder.message));
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
      }
      TextView okView = view.findViewById(R.id.ok);
      if (!TextUtils.isEmpty(builder.positiveText)) {
        okView.setText(builder.positiveText);
        okView.setOnClickListener(new DialogPositiveListener(builder, customDialog));
      } else {
        // With no positive text, both the divider and the OK view are hidden.
        view.findViewById(R.id.line).setVisibility(View.GONE);
        okView.setVisibility(View.GONE);
      }
      // 取消按钮没有文字，始终隐藏
      TextView cancelView = view.findViewById(R.id.cancel);
      if (!TextUtils.isEmpty(null)) {
        cancelView.setText(null);
        cancelView.setOnClickListener(new DialogOkListener(builder, customDialog));
      } else {
        view.findViewById(R.id.line).setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
      }
      // Back and outside taps cannot close the notice; only the acknowledge button does.
      customDialog.setCancelable(false);
      customDialog.setContentView(view);
      customDialog.show();
    } else {
      activity.goToMainDelayed();
    }
  }

  public PrivacyDialogClickListener(SplashActivity activity, SharedPreferences.Editor editor) {
    this.activity = activity;
    this.editor = editor;
  }
}
