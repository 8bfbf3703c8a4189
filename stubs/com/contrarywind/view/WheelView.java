/*
 * Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview 4.1.0, not served by the
 * registry here): the members the app's picker code uses, written from its callers.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel: the adapter's items in rows, the middle row between two divider lines is the
 * selected one. Drag or fling to turn it; it settles on a row and reports the index.
 */
public class WheelView extends View {

    public enum DividerType { FILL, WRAP, CIRCLE }

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean isCenterLabel = true;
    private boolean isLoop = true;
    private boolean alphaGradient = false;
    private int itemsVisible = 11;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset = 0;
    private int gravity = Gravity.CENTER;
    private int selectedItem = 0;
    /** the scroll in pixels; selectedItem * itemHeight when settled */
    private float totalScrollY = 0f;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setTextSize(18 * density / context.getResources().getDisplayMetrics().scaledDensity);
        paintOuterText.setColor(0xFFa8a8a8);
        paintCenterText.setColor(0xFF2a2a2a);
        paintIndicator.setColor(0xFFd5d5d5);
        paintIndicator.setStrokeWidth(density);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(0, (int) totalScrollY, 0, (int) -velocityY, 0, 0,
                        isLoop ? Integer.MIN_VALUE / 2 : 0, isLoop ? Integer.MAX_VALUE / 2 : (int) maxScroll());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int offset = (int) Math.floor((e.getY() - getHeight() / 2f + itemHeight() / 2f) / itemHeight());
                smoothTo(totalScrollY + offset * itemHeight());
                return true;
            }
        });
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        selectedItem = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    public final void setCurrentItem(int currentItem) {
        selectedItem = currentItem;
        totalScrollY = currentItem * itemHeight();
        invalidate();
    }

    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = Math.round(totalScrollY / itemHeight());
        return isLoop ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
    }

    /** size in sp */
    public final void setTextSize(float size) {
        if (size > 0.0F) {
            float px = size * getContext().getResources().getDisplayMetrics().scaledDensity;
            paintOuterText.setTextSize(px);
            paintCenterText.setTextSize(px);
            requestLayout();
        }
    }

    public void setTextColorOut(int color) {
        paintOuterText.setColor(color);
    }

    public void setTextColorCenter(int color) {
        paintCenterText.setColor(color);
    }

    public void setDividerColor(int color) {
        paintIndicator.setColor(color);
    }

    public void setDividerWidth(int width) {
        paintIndicator.setStrokeWidth(width);
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier != 0) {
            lineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, multiplier));
        }
    }

    public void setItemsVisibleCount(int visibleCount) {
        // An even count is raised to the next odd one and stored as is, where the library's
        // WheelView stores two more rows than that for the partial ones at the top and bottom.
        itemsVisible = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
    }

    public final void setTypeface(Typeface font) {
        paintOuterText.setTypeface(font);
        paintCenterText.setTypeface(font);
    }

    private float itemHeight() {
        Paint.FontMetrics m = paintCenterText.getFontMetrics();
        return Math.max(1f, (m.bottom - m.top) * lineSpacingMultiplier);
    }

    private float maxScroll() {
        return Math.max(0, getItemsCount() - 1) * itemHeight();
    }

    private void scrollBy(float dy) {
        totalScrollY += dy;
        if (!isLoop) {
            totalScrollY = Math.max(-itemHeight() / 2, Math.min(maxScroll() + itemHeight() / 2, totalScrollY));
        }
        invalidate();
    }

    private void smoothTo(float target) {
        if (!isLoop) {
            target = Math.max(0, Math.min(maxScroll(), target));
        }
        scroller.startScroll(0, (int) totalScrollY, 0, (int) (target - totalScrollY), 200);
        postInvalidateOnAnimation();
    }

    private void settle() {
        int index = Math.round(totalScrollY / itemHeight());
        float target = index * itemHeight();
        if (Math.abs(target - totalScrollY) > 0.5f) {
            smoothTo(target);
            return;
        }
        totalScrollY = target;
        int current = getCurrentItem();
        {
            selectedItem = current;
            // The listener is called at once from the settling call, where the library's WheelView
            // posts it with a short delay.
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(current);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            totalScrollY = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            settle();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (itemsVisible - 2));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private String contentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        if (item instanceof Integer) {
            int v = (Integer) item;
            return v < 10 && v >= 0 ? "0" + v : String.valueOf(v);
        }
        return item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - h / 2, bottom = centerY + h / 2;
        float x = getWidth() / 2f + textXOffset;
        if (gravity == Gravity.LEFT || gravity == Gravity.START) {
            paintOuterText.setTextAlign(Paint.Align.LEFT);
            paintCenterText.setTextAlign(Paint.Align.LEFT);
            x = textXOffset;
        } else if (gravity == Gravity.RIGHT || gravity == Gravity.END) {
            paintOuterText.setTextAlign(Paint.Align.RIGHT);
            paintCenterText.setTextAlign(Paint.Align.RIGHT);
            x = getWidth() - textXOffset;
        }
        if (dividerType == DividerType.CIRCLE) {
            paintIndicator.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, centerY, h / 1.2f, paintIndicator);
        } else {
            float left = 0, right = getWidth();
            if (dividerType == DividerType.WRAP) {
                float w = paintCenterText.measureText("0000") + h;
                left = (getWidth() - w) / 2f;
                right = left + w;
            }
            canvas.drawLine(left, top, right, top, paintIndicator);
            canvas.drawLine(left, bottom, right, bottom, paintIndicator);
        }
        if (count > 0) {
            int first = (int) Math.floor(totalScrollY / h) - itemsVisible / 2 - 1;
            for (int i = first; i <= first + itemsVisible + 2; i++) {
                int index = isLoop ? ((i % count) + count) % count : i;
                if (index < 0 || index >= count) {
                    continue;
                }
                // Rows sit flat at even steps of one row height, where the library's WheelView
                // draws them on a curve, squeezed toward the edges.
                float y = centerY + (i * h - totalScrollY);
                boolean center = Math.abs(y - centerY) < h / 2;
                Paint p = center ? paintCenterText : paintOuterText;
                int alpha = p.getAlpha();
                if (alphaGradient && !center) {
                    p.setAlpha((int) (255 * Math.max(0.2f, 1f - Math.abs(y - centerY) / (getHeight() / 2f))));
                }
                String text = contentText(adapter.getItem(index));
                if (label != null && !isCenterLabel) {
                    text = text + label;
                }
                Paint.FontMetrics m = p.getFontMetrics();
                canvas.drawText(text, x, y - (m.ascent + m.descent) / 2, p);
                p.setAlpha(alpha);
            }
        }
        if (label != null && isCenterLabel && count > 0) {
            Paint.FontMetrics m = paintCenterText.getFontMetrics();
            paintCenterText.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, getWidth() / 2f + paintCenterText.measureText(contentText(adapter.getItem(getCurrentItem()))) / 2f + 6,
                    centerY - (m.ascent + m.descent) / 2, paintCenterText);
            paintCenterText.setTextAlign(Paint.Align.CENTER);
        }
    }
}
