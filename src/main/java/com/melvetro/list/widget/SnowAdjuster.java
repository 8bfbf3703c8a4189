/*
 * Draws a horizontal meter of MAX thin bars and lets the user pick a level by touch. The first
 * `current` bars are drawn in a theme color and the rest in grey. Down and move events map the
 * touch x to a new `current` and report it through onChangeMove. Lifting the finger reports the
 * value through onChangeResult without recomputing it. setCurrent sets the level from code and
 * reports it the same way.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.LayoutSizes;
import app.util.UiHelper;

import com.melvetro.list.R;

public class SnowAdjuster extends View {
  private OnChangeListener onChangeListener;
  private Paint paint = new Paint();
  /**
   * The height is 30 scaled units. rectHeight takes the same value, so the bars fill the whole
   * height and the vertical centering offset is zero.
   */
  private int viewHeight = (int) (30 * LayoutSizes.scaleFactor);
  private int viewRealWidth;
  private int viewWidth;
  private int rectWidth;
  private int rectHeight = viewHeight;
  private int rectMargin;
  private int MAX = 60;
  /**
   * The meter starts at 30 percent, which is 18 of 60 bars.
   */
  private int current = (int) (MAX * 0.3);
  private int leftMargin;
  public SnowAdjuster(Context context) {
    super(context);
    viewRealWidth = (int) (LayoutSizes.screenWidth - 40 * LayoutSizes.scaleFactor);
    viewWidth = (int) (viewRealWidth - 40 * LayoutSizes.scaleFactor);
    // The width holds 2*MAX slots, so each bar takes one slot and one gap. For example, a 600 px
    // viewWidth gives rectWidth 5 and rectMargin 10.
    rectWidth = viewWidth / ((MAX + MAX));
    rectMargin = rectWidth * 2;
    leftMargin = 0;
  }

  public SnowAdjuster(Context context, AttributeSet attrs) {
    super(context, attrs);

    viewRealWidth = (int) (LayoutSizes.screenWidth - 40 * LayoutSizes.scaleFactor);
    viewWidth = (int) (viewRealWidth - 40 * LayoutSizes.scaleFactor);
    rectWidth = viewWidth / ((MAX + MAX));
    rectMargin = rectWidth * 2;
    leftMargin = 0;
  }

  public SnowAdjuster(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    viewRealWidth = (int) (LayoutSizes.screenWidth - 40 * LayoutSizes.scaleFactor);
    viewWidth = (int) (viewRealWidth - 40 * LayoutSizes.scaleFactor);
    rectWidth = viewWidth / ((MAX + MAX));
    rectMargin = rectWidth * 2;
    leftMargin = 0;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setColor(getResources().getColor(R.color.transparent));
    canvas.drawRect(0, 0, viewRealWidth, viewHeight,
            paint);
    paint.setColor(getResources().getColor(R.color.grey_1));
    // Bar i spans x from (2i+1)*rectWidth to (2i+2)*rectWidth, so with rectWidth 5, bar 0 covers
    // 5..10. Grey bars are drawn first, from current up to MAX.
    for (int i = current; i < MAX; i++) {
      canvas.drawRect(leftMargin + ((i + 1) * 2 - 1) * rectWidth, (viewHeight - rectHeight) / 2, leftMargin + ((i + 1) * 2) * rectWidth, (viewHeight - rectHeight) / 2 + rectHeight,
              paint);
    }
    paint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
    for (int i = 0; i < current; i++) {
      canvas.drawRect(leftMargin + ((i + 1) * 2 - 1) * rectWidth, (viewHeight - rectHeight) / 2, leftMargin + ((i + 1) * 2) * rectWidth, (viewHeight - rectHeight) / 2 + rectHeight,
              paint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(viewRealWidth, viewHeight);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Down and move break out of the switch and fall through to the position update below. Up
    // returns early, keeping the last value.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_UP:
        if (onChangeListener != null) {
          onChangeListener.onChangeResult(MAX, current);
        }
        invalidate();
        return true;
    }
    // With rectWidth 5, only x strictly between 5 and 615 updates the level. Touches left of bar 0
    // leave current unchanged.
    if (event.getX() > leftMargin + rectWidth && event.getX() < leftMargin + (MAX + 1) * rectMargin + rectWidth) {
      if (event.getY() > (viewHeight - rectHeight) / 2 && event.getY() < (viewHeight - rectHeight) / 2 + rectHeight) {
        // Maps x to the bar under the finger: with rectWidth 5 and rectMargin 10, x = 35 gives
        // 3.5 + 0.5 = 4. The x bounds and Math.min keep the result within 0..MAX.
        current = Math.min(MAX, (int) ((event.getX() - leftMargin) / (rectMargin) + 0.5f));
      }
    }
    // A touch at or beyond the right edge of that range snaps to MAX.
    if (event.getX() >= leftMargin + (MAX + 1) * rectMargin + rectWidth) {
      current = MAX;
    }
    if (onChangeListener != null) {
      onChangeListener.onChangeMove(MAX, current);
    }
    invalidate();
    // Returning true keeps this view receiving the later move and up events of the gesture.
    return true;
  }

  /**
   * The value is stored as given, with no bounds applied here.
   */
  public void setCurrent(int current) {
    this.current = current;
    if (onChangeListener != null) {
      onChangeListener.onChangeResult(MAX, current);
    }
    invalidate();
  }

  public void setOnChangeListener(OnChangeListener onChangeListener) {
    this.onChangeListener = onChangeListener;
  }

  public interface OnChangeListener {
    void onChangeMove(int MAX, int current);

    void onChangeResult(int MAX, int current);
  }


}
