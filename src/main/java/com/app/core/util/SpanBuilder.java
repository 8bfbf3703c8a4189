/*
 * Assembles styled text into one SpannableStringBuilder. Each appended piece gets an absolute size
 * in sp, an optional parsed colour and, for highlighted pieces, bold. build returns the builder
 * itself rather than a copy, so appends made after build still change the returned text.
 */
package com.app.core.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: each piece has its size (sp) and colour ("#rrggbb");
 * highlighted pieces are bold too.
 */
public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public static SpanBuilder create() {
        return new SpanBuilder();
    }

    public SpanBuilder append(CharSequence text, int sizeSp, String color) {
        return append(text, sizeSp, color, false);
    }

    public SpanBuilder appendHighlight(CharSequence text, int sizeSp, String color) {
        return append(text, sizeSp, color, true);
    }

    /**
     * The spans cover only the range just appended, [start, end), and are exclusive at both ends,
     * so later text doesn't inherit them. Null or empty text adds nothing. Null or empty colour
     * keeps the default colour; Color.parseColor throws IllegalArgumentException on a string it
     * can't parse.
     */
    private SpanBuilder append(CharSequence text, int sizeSp, String color, boolean bold) {
        if (text == null || text.length() == 0) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (color != null && !color.isEmpty()) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
