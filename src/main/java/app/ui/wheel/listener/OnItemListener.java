package app.ui.wheel.listener;

import android.view.View;

/**
 * Wires the buttons of a picker's custom layout once it is inflated (setItemListener(layout,
 * listener)).
 */
public interface OnItemListener {
    void customLayout(View v);
}
