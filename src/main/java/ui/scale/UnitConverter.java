/*
 * Converts design-space sizes to device pixels, scaling by the ratio of screen width to design
 * width.
 */
package ui.scale;

import android.content.Context;
import android.util.DisplayMetrics;

public class UnitConverter extends ScreenScaler {

    public UnitConverter(Context context, int designWidth, int designDpi, float defScale, String scaleUnit) {
        super(context, designWidth, designDpi, defScale, scaleUnit);
    }

    public final float toPixels(float value) {
        if ("px".equals(unit)) {
             // Example: a 1080 px screen, a 720 design width and a value of 10 give 1.5 x 10 = 15.
             return (screenWidth / designWidth) * value;
        } else if ("dp".equals(unit)) {
          // Example: value 30, density 3, designDpi 320: 30/3 rounds to 10 dp, times 2 is 20,
          // times 1.5 is 30.
          float dpValue =  (int) (value / density + 0.5f);  //从像素值转换为dp,四舍五入
            //现在从dp转为像素，(float)designDpi / DENSITY_DEFAULT)为缩放系数
            float  scaledPx = (float)designDpi / DisplayMetrics.DENSITY_DEFAULT * dpValue;
            return (screenWidth / designWidth) * scaledPx;
        }
        // An unrecognised unit returns 0.
        return 0;
    }

    public final int toScaledInt(int value) {
        // Values 0 and 1 are kept unchanged, so hairline one-pixel sizes are never scaled away or
        // enlarged.
        if(value == 0){
            return 0;
        }
        if(value == 1){
            return 1;
        }
        return (int) toPixels(value);
    }

}
