/*
 * Static helpers that apply one setting to a view, to several views, or to a view found by id
 * under a root, and skip each null view instead of throwing. Many methods only forward to another:
 * setVisible, setSpanText, setImageRes and the various click-listener names. A change in behaviour
 * therefore belongs in setVisibility, setText, setTextRes, setImageResource, setImageDrawable or
 * the two setOnClickListener overloads.
 */
package com.app.core.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

/**
 * Null-safe view setters: a null view (or a root without the id) is skipped.
 */
public class ViewUtils {

    /**
     * Null entries inside the varargs are skipped one by one, so setVisibility(View.GONE, a, null,
     * b) still hides a and b.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setVisible(int visibility, View... views) {
        setVisibility(visibility, views);
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setTextRes(TextView textView, @StringRes int textRes) {
        if (textView != null) {
            textView.setText(textRes);
        }
    }

    /**
     * Null becomes the empty string, so the view is cleared rather than handed null; unlike
     * setTextOrHide it never changes visibility.
     */
    public static void setTextSafely(TextView textView, String text) {
        setText(textView, text == null ? "" : text);
    }

    public static void setSpanText(TextView textView, CharSequence text) {
        setText(textView, text);
    }

    /**
     * Shows the text, or hides the view when the text is empty.
     */
    public static void setTextOrHide(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        // Null and zero-length text both count as empty. The view becomes GONE but keeps its old
        // text; a later non-empty call sets the text before making the view VISIBLE again.
        if (text == null || text.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same per-view null skipping as setVisibility; the colour is an ARGB int applied unchanged to
     * each view.
     */
    public static void setTextColor(int color, TextView... textViews) {
        if (textViews == null) {
            return;
        }
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }

    public static void setImageResource(ImageView imageView, @DrawableRes int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void setImageRes(ImageView imageView, @DrawableRes int resId) {
        setImageResource(imageView, resId);
    }

    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setSelectedState(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * findViewById returns null when root has no view with that id, and the single-view overload
     * then skips it. A wrong or missing id is therefore ignored without error, as is a null root.
     */
    public static void setOnClickListener(View root, @IdRes int id, View.OnClickListener listener) {
        if (root != null) {
            setOnClickListener(root.findViewById(id), listener);
        }
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setOnClick(View root, @IdRes int id, View.OnClickListener listener) {
        setOnClickListener(root, id, listener);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setOnClickListenerById(View root, @IdRes int id, View.OnClickListener listener) {
        setOnClickListener(root, id, listener);
    }

    public static void setClickListenerById(View root, @IdRes int id, View.OnClickListener listener) {
        setOnClickListener(root, id, listener);
    }

    public static void setOnClickById(View root, @IdRes int id, View.OnClickListener listener) {
        setOnClickListener(root, id, listener);
    }
}
