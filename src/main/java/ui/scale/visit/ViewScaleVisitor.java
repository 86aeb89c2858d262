package ui.scale.visit;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ui.scale.ScreenScaler;
import ui.scale.UnitConverter;

public class ViewScaleVisitor implements ScaleVisitor {

  public  void scaleView(View view,ScreenScaler scaler) {
      // Views without layout params are skipped entirely, including their padding and text.
      if(view.getLayoutParams() == null){return;}
      UnitConverter converter = (UnitConverter) scaler;

      // ========基本View设置========
      ViewGroup.LayoutParams v = view.getLayoutParams();
      // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT keep their negative
      // values.
      if (v.width > 0) {
          v.width = converter.toScaledInt(v.width);
      }
      if (v.height > 0) {
          v.height = converter.toScaledInt(v.height);
      }
      if (view instanceof TextView) {
          TextView v2 = (TextView) view;
          // The current pixel size is multiplied by fontScale and then scaled like any other pixel
          // value.
          v2.setTextSize(TypedValue.COMPLEX_UNIT_PX, converter.toPixels(v2.getTextSize() * converter.fontScale));
      }
      view.setPadding(
              converter.toScaledInt(view.getPaddingLeft()),
              converter.toScaledInt(view.getPaddingTop()),
              converter.toScaledInt(view.getPaddingRight()),
              converter.toScaledInt(view.getPaddingBottom()));

      // ========LayoutParams设置========
      v = view.getLayoutParams();
      if (v instanceof ViewGroup.MarginLayoutParams) {
          ViewGroup.MarginLayoutParams v2 = (ViewGroup.MarginLayoutParams) v;
          v2.leftMargin = converter.toScaledInt(v2.leftMargin);
          v2.topMargin = converter.toScaledInt(v2.topMargin);
          v2.rightMargin = converter.toScaledInt(v2.rightMargin);
          v2.bottomMargin = converter.toScaledInt(v2.bottomMargin);
          // Setting the params again makes the view request a new layout with the changed margins.
          view.setLayoutParams(v2);
      }
  }
}
