/*
 * Collects feedback on click. It copies a support contact string to the clipboard and shows a
 * toast. It then builds a mail draft whose subject is the app name and whose body lists the device
 * maker and model, API level, OS release and app version. It opens a mailto ACTION_SENDTO intent
 * and falls back to a plain-text ACTION_SEND chooser when no app resolves mailto.
 */
package app.ui.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.util.NameFormatter;

import com.dalritor.eyecare.activity.MainActivity;
import com.dalritor.eyefilter.R;

//复制QQ反馈号并打开邮件应用编辑反馈，没有可处理mailto的应用时改用分享选择器
public final class FeedbackListener implements View.OnClickListener {
  public final MainActivity activity;

  @Override
  public void onClick(View view) {
    String qqNumber = activity.getString(R.string.xk_feed_back_qq);
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText(null, qqNumber));
    Toast.makeText(activity, activity.getString(R.string.xk_feed_back_qq_copy), Toast.LENGTH_LONG)
            .show();
    String manufacturer = android.os.Build.MANUFACTURER;
    String model = android.os.Build.MODEL;
    // Avoids repeating the maker when the model already starts with it; for example, maker "Foo"
    // and model "Foo X1" give "Foo X1", not "Foo Foo X1". The check is case-sensitive.
    if (model.startsWith(manufacturer)) {
      model = NameFormatter.capitalize(model);
    } else {
      model = NameFormatter.capitalize(manufacturer) + " " + model;
    }
    PackageInfo pinfo = null;
    try {
      pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    String title = activity.getString(R.string.app_name);
    String body = "--------------------\n<br>设备信息:<br>\n\n手机名称 :" + model
            + "<br>\nAPI Level: " + android.os.Build.VERSION.SDK_INT + "<br>\n版本: " + android.os.Build.VERSION.RELEASE
            + "<br>\nAPP版本: " + pinfo.versionName + "<br>\nAPP渠道: " + "yingyongbao"
            + "<br>\nAPP名称: " + title + "<br>\nUsername: customer<br>\n--------------------\n<br>\n内容 : ";
    // Subject and body are URI-encoded so that spaces, newlines and ampersands do not break the
    // mailto query.
    Intent data = new Intent(Intent.ACTION_SENDTO);
    data.setData(Uri.parse("mailto:" + Uri.encode("developer@mail.example") + "?subject=" + Uri.encode(title)
            + "&body=" + Uri.encode(body)));
    // An empty result means nothing handles mailto, and starting that intent would throw
    // ActivityNotFoundException.
    if (activity.getPackageManager()
            .queryIntentActivities(data, 0)
            .isEmpty()) {
      Intent emailIntent = new Intent(
              android.content.Intent.ACTION_SEND);
      emailIntent.setType("text/plain");
      emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
              new String[] { "developer@mail.example" });
      emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
              title);
      emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
      data = Intent.createChooser(emailIntent, "错误反馈");
    }
    activity.startActivity(data);
  }

  public FeedbackListener(MainActivity activity) {
    this.activity = activity;
  }
}
