/*
 * Shows a guide tip as a full-screen translucent Dialog whose content is a TipView. The TipView
 * dims the whole screen, draws a ring around the centre of the builder's target view, and places
 * the title and description below the target, or above it when the target sits in the lower half.
 * Touches are judged only on ACTION_UP. A release inside the ring dismisses the tip and reports
 * onTargetClick, but only when cancelableOnTouch is set. A release elsewhere cancels the dialog,
 * which reaches onCancel through the cancel listener, when either outside flag is set.
 */
package app.guide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for a TapTargetView-style guide-tip library (not served by the registry here): the
 * members UiHelper calls.
 * <p>
 * A one-time guide over the whole screen: the screen is dimmed, the target view is ringed, and a
 * title with a description is shown below (or above) it. Touching the target or the screen closes
 * the tip as the builder allows, and the listener hears how it ended.
 */
public class GuideTip {

    public interface GuideTipListener {
        /** The target itself was touched. */
        void onTargetClick();

        /** The tip was closed some other way (touch outside, back key). */
        void onCancel();
    }

    public static Dialog show(Activity activity, final GuideTipBuilder builder, final GuideTipListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(builder.cancelable);
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        final TipView tipView = new TipView(activity, builder);
        tipView.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            if (tipView.isOnTarget(event.getRawX(), event.getRawY())) {
                if (builder.cancelableOnTouch) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onTargetClick();
                    }
                }
            } else if (builder.dismissOnTouchOutside || builder.outsideCancelable) {
                dialog.cancel();
            }
            return true;
        });
        dialog.setContentView(tipView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        return dialog;
    }

    private static class TipView extends FrameLayout {
        private final GuideTipBuilder builder;
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        private final LinearLayout texts;

        TipView(Context context, GuideTipBuilder builder) {
            super(context);
            this.builder = builder;
            setWillNotDraw(false);
            float density = context.getResources().getDisplayMetrics().density;
            radius = builder.targetRadiusDp * density;
            int dim = builder.targetColor != 0 ? ContextCompat.getColor(context, builder.targetColor) : Color.BLACK;
            dimPaint.setColor(dim);
            dimPaint.setAlpha((int) (255 * builder.targetAlpha));
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(3 * density);
            ringPaint.setColor(builder.targetCircleColor != 0 ? builder.targetCircleColor : Color.WHITE);

            texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (24 * density);
            texts.setPadding(pad, pad, pad, pad);
            texts.addView(text(context, builder.title, builder.titleTextSizeSp,
                    builder.titleColor != 0 ? builder.titleColor : builder.textColor));
            texts.addView(text(context, builder.description, builder.descriptionTextSizeSp,
                    builder.descriptionColor != 0 ? builder.descriptionColor : builder.textColor));
            addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }

        private static TextView text(Context context, String value, int sizeSp, int colorRes) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(sizeSp);
            view.setTextColor(colorRes != 0 ? ContextCompat.getColor(context, colorRes) : Color.WHITE);
            return view;
        }

        private float[] targetCenter() {
            int[] target = new int[2];
            builder.target.getLocationOnScreen(target);
            int[] self = new int[2];
            getLocationOnScreen(self);
            return new float[]{target[0] - self[0] + builder.target.getWidth() / 2f,
                    target[1] - self[1] + builder.target.getHeight() / 2f};
        }

        boolean isOnTarget(float rawX, float rawY) {
            int[] self = new int[2];
            getLocationOnScreen(self);
            float[] c = targetCenter();
            float dx = rawX - self[0] - c[0];
            float dy = rawY - self[1] - c[1];
            return dx * dx + dy * dy <= radius * radius;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The texts go below the target, or above it when it sits in the lower half.
            float[] c = targetCenter();
            float y = c[1] < getHeight() / 2f ? c[1] + radius : c[1] - radius - texts.getHeight();
            texts.setY(Math.max(0, y));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            float[] c = targetCenter();
            canvas.drawCircle(c[0], c[1], radius, ringPaint);
            super.onDraw(canvas);
        }
    }
}
