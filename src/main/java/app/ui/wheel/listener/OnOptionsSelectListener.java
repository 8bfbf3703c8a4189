package app.ui.wheel.listener;

import android.view.View;

/**
 * The positions chosen on the (up to three) wheels of an OptionsPickerView.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
