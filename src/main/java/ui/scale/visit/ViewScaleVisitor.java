/*
 * Rescales one view's size, text size, padding and margins in place with a UnitConverter. Each
 * call scales the current values, so visiting the same view twice compounds the scaling.
 */
package ui.scale.visit;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ui.scale.ScreenScaler;
import ui.scale.UnitConverter;

public class ViewScaleVisitor implements ScaleVisitor {

  public  void scaleView(View view,ScreenScaler scaler) {
      if(view.getLayoutParams() == null){return;}
      // The scaler passed in must be a UnitConverter.
      UnitConverter converter = (UnitConverter) scaler;

      // ========基本View设置========
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through
      // unchanged.
      if (params.width > 0) {
          params.width = converter.toScaledInt(params.width);
      }
      if (params.height > 0) {
          params.height = converter.toScaledInt(params.height);
      }
      if (view instanceof TextView) {
          TextView textView = (TextView) view;
          // The current pixel text size is multiplied by fontScale and then converted, and is set
          // back in pixels.
          textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, converter.toPixels(textView.getTextSize() * converter.fontScale));
      }
      view.setPadding(
              converter.toScaledInt(view.getPaddingLeft()),
              converter.toScaledInt(view.getPaddingTop()),
              converter.toScaledInt(view.getPaddingRight()),
              converter.toScaledInt(view.getPaddingBottom()));

      // ========LayoutParams设置========
      params = view.getLayoutParams();
      if (params instanceof ViewGroup.MarginLayoutParams) {
          ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
          margins.leftMargin = converter.toScaledInt(margins.leftMargin);
          margins.topMargin = converter.toScaledInt(margins.topMargin);
          margins.rightMargin = converter.toScaledInt(margins.rightMargin);
          margins.bottomMargin = converter.toScaledInt(margins.bottomMargin);
          // Setting the params back makes the view take the new margins.
          view.setLayoutParams(margins);
      }
  }
}
