/*
 * A base for services that draw a view over other apps through WindowManager. Subclasses fill
 * windowManager, overlayView and layoutParams before calling showView, and they supply
 * getMaxDistance for computeAlpha.
 */
package ads.overlay;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

public abstract class OverlayService extends Service {

    public WindowManager windowManager;
    public View overlayView;
    public WindowManager.LayoutParams layoutParams;
    public SharedPreferences prefs;
    
    public boolean attached;
    /**
     * The first call adds the view and sets attached, and later calls only apply changed
     * layoutParams.
     */
    public void showView(){
        if(attached == true){
            windowManager.updateViewLayout(overlayView,layoutParams);
        }else{
            windowManager.addView(overlayView, layoutParams);
            attached = true;
        }
    }

    public abstract double getMaxDistance();

    /**
     * Example: with a maximum of 100 and a value of 25, sqrt(0.25) is 0.5, so the result is 255 -
     * 127.5, truncated to 127. A value above the maximum gives a negative result.
     */
    public int computeAlpha(int value){
        return (int) (255.0 - (Math.sqrt(value*1.0/getMaxDistance())*255));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, because throw null raises a NullPointerException.
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(overlayView != null && overlayView.isAttachedToWindow()){
            // The window manager is fetched again here, so removal works even if the field was
            // never set.
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.removeView(overlayView);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
