package com.melvetro.list.widget.rectcheckbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melvetro.list.widget.SmoothCheckBox;

/**
 * Square variant of SmoothCheckBox (rounded corners). In sign mode (signFlag) a checked box is
 * drawn filled without its tick, so the sign number shown over it stays readable.
 */
public class RectSmoothCheckBox extends SmoothCheckBox {
    private boolean signFlag;

    public RectSmoothCheckBox(Context context) {
        super(context);
    }

    public RectSmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectSmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked, boolean signFlag, boolean animate) {
        this.signFlag = signFlag;
        setChecked(checked, animate);
    }

    @Override
    protected boolean drawTick() {
        return !signFlag;
    }

    @Override
    protected void drawShape(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        float corner = radius * 0.3f;
        canvas.drawRoundRect(cx - radius, cy - radius, cx + radius, cy + radius, corner, corner, paint);
    }
}
