/*
 * Text span that draws its characters in textColor on a rounded rectangle of backgroundColor.
 * getSize and draw compute the same width, twice horizontalPadding plus the measured text width
 * rounded up, so the space reserved in the layout matches the painted box.
 */
package app.core.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import app.common.base.util.ResourceUtils;

public class RoundBackgroundSpan extends ReplacementSpan {

    public RectF rect = new RectF();
    public int horizontalPadding = ResourceUtils.dpToPx(0);   // 左右间距
    public int cornerRadius = ResourceUtils.dpToPx(1);        // 圆角半径
    public int textColor;
    public int backgroundColor;

    public RoundBackgroundSpan(Context context, int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;         // 背景颜色
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        int srcColor = paint.getColor();

        paint.setColor(backgroundColor);
        // E.g. padding 0 and text measuring 20.3 px gives a 21 px box.
        int src_width_int = (int) (horizontalPadding * 2
                + Math.ceil(paint.measureText(String.valueOf(text.subSequence(start, end)))));

        // The box spans the whole line height from top to bottom, not just the glyphs.
        this.rect.set(x, top, x + src_width_int, bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        canvas.translate(horizontalPadding, 0);

        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);

        // The Paint is shared with the surrounding text, so its colour is put back;
        // canvas.restore() then undoes the translate.
        paint.setColor(srcColor);

        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if(fm != null) {
            // Copies the paint's own metrics so the span leaves the line height unchanged.
            Paint.FontMetricsInt temp = paint.getFontMetricsInt();
            fm.ascent = temp.ascent;
            fm.descent = temp.descent;
            fm.top = temp.top;
            fm.bottom = temp.bottom;
        }
        return (int) (horizontalPadding * 2
                + Math.ceil(paint.measureText(String.valueOf(text.subSequence(start, end)))));
    }
}
