/*
 * An image view whose drawing is shifted sideways by an offset that moves one pixel every 40 ms
 * and reverses at about ±30dp. The loop starts in the constructor and keeps re-posting itself on
 * the main looper until removeHandler() is called.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Background ImageView whose picture drifts slowly left and right (login screen). A handler ticks
 * the offset; removeHandler() stops it when the screen goes away.
 */
public class MoveAnimImageView extends ImageView {
    private static final long FRAME_MS = 40;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float offset;
    private float step = 1f;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The limit is 30dp in pixels, e.g. 60 at density 2. The offset can overshoot by one
            // step, to 61, before reversing, and at one pixel a tick it takes about 2.4 s to cross
            // one side.
            float max = getResources().getDisplayMetrics().density * 30;
            offset += step;
            if (offset > max || offset < -max) {
                step = -step;
            }
            invalidate();
            // The tick re-posts itself, so only removeCallbacksAndMessages stops it.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public MoveAnimImageView(Context context) {
        this(context, null);
    }

    public MoveAnimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler.postDelayed(tick, FRAME_MS);
    }

    public void removeHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // The shift applies only while the image draws; restoring the canvas afterwards keeps it
        // from leaking into later drawing.
        canvas.translate(offset, 0);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
