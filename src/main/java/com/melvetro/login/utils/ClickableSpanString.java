/*
 * Routes a tap on a span to one of the two listener callbacks, and paints the span's text in a
 * fixed colour.
 */
package com.melvetro.login.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.melvetro.login.main.privacy.IPrivacyClickListener;

/**
 * A coloured link in the login privacy text: type 0 is the privacy policy, 1 the user agreement.
 */
public class ClickableSpanString extends ClickableSpan {

    private final int type;
    private final int color;
    private final IPrivacyClickListener listener;

    public ClickableSpanString(int type, int color, IPrivacyClickListener listener) {
        this.type = type;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no listener the link still draws in its colour but a tap does nothing.
        if (listener == null) {
            return;
        }
        // Any type other than 0 counts as the user agreement; type 2, for example, calls
        // onUserProtocolClick.
        if (type == 0) {
            listener.onPrivacyClick();
        } else {
            listener.onUserProtocolClick();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        // Turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
