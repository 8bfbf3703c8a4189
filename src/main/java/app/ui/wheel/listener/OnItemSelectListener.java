package app.ui.wheel.listener;

/**
 * Called while the wheels of an OptionsPickerView turn, before anything is returned.
 */
public interface OnItemSelectListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
