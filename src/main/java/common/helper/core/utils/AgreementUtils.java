package common.helper.core.utils;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;

public class AgreementUtils {

    /**
     * Shows the agreement text (with clickable links) in the root's TextView of that id; the
     * links respond to taps, and a pressed link is tinted with highlightColor (0 = none).
     */
    public static void setAgreementText(View root, @IdRes int id, CharSequence text, @ColorInt int highlightColor) {
        if (root == null) {
            return;
        }
        View view = root.findViewById(id);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(highlightColor);
    }
}
