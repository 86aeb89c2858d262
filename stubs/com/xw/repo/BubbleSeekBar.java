// Stand-in for the BubbleSeekBar slider (com.xw.repo), which no registry serves: a 0-100 slider
// drawn as a track and a thumb. A touch moves it and reports fromUser true; setProgress reports
// fromUser false.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener listener;
    private float progress;

    /**
     * The attributes go only to View, so the XML settings the real widget reads, such as its own
     * min, max and colours, are ignored here.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        update(progress, false);
    }

    private void update(float value, boolean fromUser) {
        progress = Math.max(0, Math.min(100, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, Math.round(progress), progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float track = getWidth() - getPaddingLeft() - getPaddingRight();
        if (track > 0) {
            update((event.getX() - getPaddingLeft()) * 100 / track, true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = getPaddingLeft();
        float x = left + (getWidth() - left - getPaddingRight()) * progress / 100;
        paint.setStrokeWidth(y / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, getWidth() - getPaddingRight(), y, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, y * 0.8f, paint);
    }
}
