/*
 * Reads the default display's pixel width and density once, when it is constructed, and walks a
 * view tree to apply a visitor to each view.
 */
package ui.scale;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ui.scale.visit.ScaleVisitor;
import ui.scale.visit.ViewScaleVisitor;

public abstract class ScreenScaler {

     public int designWidth;
     public int designDpi;

     public float screenWidth, density;
     public float fontScale;
     public String unit;

    public ScreenScaler(Context context, int designWidth, int designDpi, float defScale, String scaleUnit) {
        this.designWidth = designWidth;
        this.designDpi = designDpi;
        fontScale = defScale;
        unit = scaleUnit;
        loadDisplayMetrics(context);
    }



    public final void loadDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

         screenWidth = metrics.widthPixels;
         density = metrics.density;
    }

     /**
      * Each ViewGroup is scaled before its children, depth first, and each view is visited once.
      * The visitor must be a ViewScaleVisitor, or the cast throws ClassCastException.
      */
     public final void walkViews(View view,ScaleVisitor visitor) {
         if(view instanceof ViewGroup){
            ((ViewScaleVisitor)visitor).scaleView((ViewGroup)view,this);
             for(int i=0;i<((ViewGroup)view).getChildCount();++i){
                 if(((ViewGroup) view).getChildAt(i) instanceof ViewGroup){
                    walkViews(((ViewGroup) view).getChildAt(i),visitor);
                 }else{
                     ((ViewScaleVisitor)visitor).scaleView(((ViewGroup) view).getChildAt(i),this);
                 }
             }
         }else{
             ((ViewScaleVisitor)visitor).scaleView(view,this);
         }

     }

}
