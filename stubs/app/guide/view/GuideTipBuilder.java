package app.guide.view;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

/**
 * Stand-in for a TapTargetView-style guide-tip library (not served by the registry here): the
 * members UiHelper calls.
 * <p>
 * What a GuideTip shows: the target view with a highlight circle over a dimmed screen, a title and
 * a description, and how it may be dismissed.
 */
public class GuideTipBuilder {

    final View target;
    final String title;
    final String description;
    @ColorRes int targetColor;
    float targetAlpha = 0.7f;
    @ColorInt int targetCircleColor;
    int targetRadiusDp = 44;
    @ColorRes int titleColor;
    int titleTextSizeSp = 20;
    @ColorRes int descriptionColor;
    int descriptionTextSizeSp = 16;
    @ColorRes int textColor;
    @ColorRes int buttonColor;
    boolean cancelable = true;
    boolean dismissOnTouchOutside = true;
    boolean outsideCancelable = true;
    boolean cancelableOnTouch = true;

    private GuideTipBuilder(View target, String title, String description) {
        this.target = target;
        this.title = title;
        this.description = description;
    }

    public static GuideTipBuilder create(View target, String title, String description) {
        return new GuideTipBuilder(target, title, description);
    }

    /** Colour of the dimmed area around the target. */
    public GuideTipBuilder setTargetColor(@ColorRes int colorRes) {
        targetColor = colorRes;
        return this;
    }

    public GuideTipBuilder setTargetAlpha(float alpha) {
        targetAlpha = alpha;
        return this;
    }

    /** Colour of the ring drawn around the target. */
    public GuideTipBuilder setTargetCircleColor(@ColorInt int color) {
        targetCircleColor = color;
        return this;
    }

    public GuideTipBuilder setTargetRadius(int radiusDp) {
        targetRadiusDp = radiusDp;
        return this;
    }

    public GuideTipBuilder setTitleColor(@ColorRes int colorRes) {
        titleColor = colorRes;
        return this;
    }

    public GuideTipBuilder setTitleTextSize(int sizeSp) {
        titleTextSizeSp = sizeSp;
        return this;
    }

    public GuideTipBuilder setDescriptionColor(@ColorRes int colorRes) {
        descriptionColor = colorRes;
        return this;
    }

    public GuideTipBuilder setDescriptionTextSize(int sizeSp) {
        descriptionTextSizeSp = sizeSp;
        return this;
    }

    public GuideTipBuilder setTextColor(@ColorRes int colorRes) {
        textColor = colorRes;
        return this;
    }

    public GuideTipBuilder setButtonColor(@ColorRes int colorRes) {
        buttonColor = colorRes;
        return this;
    }

    /** Whether the back key closes the tip. */
    public GuideTipBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Whether a touch away from the target closes the tip. */
    public GuideTipBuilder setDismissOnTouchOutside(boolean dismiss) {
        dismissOnTouchOutside = dismiss;
        return this;
    }

    /** Whether a touch away from the target closes the tip (reported as a cancel). */
    public GuideTipBuilder setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }

    /** Whether a touch on the target closes the tip. */
    public GuideTipBuilder setCancelableOnTouch(boolean cancelable) {
        cancelableOnTouch = cancelable;
        return this;
    }
}
