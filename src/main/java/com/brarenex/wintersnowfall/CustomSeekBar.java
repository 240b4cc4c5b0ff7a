/*
 * Seek bar that paints its own gray track and a cyan fill running from the horizontal centre
 * toward the current progress, then lets the stock SeekBar draw over it. All three constructors
 * set the same fixed 10-pixel track height.
 */
package com.brarenex.wintersnowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {
    private Rect rect;
    private Paint paint;
    private int seekbar_height;
    public CustomSeekBar(Context context) {
        super(context);
        rect = new Rect();
        paint = new Paint();
        seekbar_height = 10;
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new Rect();
        paint = new Paint();
        seekbar_height = 10;
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rect = new Rect();
        paint = new Paint();
        seekbar_height = 10;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The gray track spans the width, inset by twice the thumb offset at each end, and is
        // centred vertically.
        this.rect.set(getThumbOffset() * 2, getHeight()/2 - seekbar_height/2, getWidth() - getThumbOffset() * 2, getHeight()/2 + seekbar_height/2);
        this.paint.setColor(Color.GRAY);
        canvas.drawRect(rect, this.paint);

        //draw the selector
        if (getProgress() > getMax()/2)
        {
            // Example with width 600, max 6, progress 5 and thumb offset 0: the right edge is 300
            // + 600/6 * (5 - 3) = 500, then clamped to at most width minus twice the thumb offset
            // and at least 0; width/max is integer division and truncates.
            this.rect.set(getWidth()/2,getHeight()/2 - seekbar_height/2,Math.max(0,Math.min(getWidth() - getThumbOffset()*2,getWidth()/2 + getWidth() / getMax() * (getProgress() - getMax()/2) - getThumbOffset())),getHeight()/2 + seekbar_height/2);
            this.paint.setColor(Color.CYAN);
            canvas.drawRect(rect, this.paint);
        }
        // Progress exactly at max/2 draws no fill; below it the fill runs left from the centre,
        // its left edge clamped between twice the thumb offset and the centre.
        if (getProgress() < getMax()/2)
        {
            this.rect.set(Math.max(getThumbOffset()*2,Math.min(getWidth()/2,getWidth()/2 - getWidth() / getMax() * (getMax()/2 - getProgress()) + getThumbOffset())),getHeight()/2 - seekbar_height/2,getWidth()/2,getHeight()/2 + seekbar_height/2);
            this.paint.setColor(Color.CYAN);
            canvas.drawRect(rect, this.paint);
        }
        // Drawn last so the stock thumb sits on top of the custom track.
        super.onDraw(canvas);
    }
}
