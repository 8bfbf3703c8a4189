package app.ui.wheel.listener;

import android.view.View;

import java.util.Date;

/**
 * The date (and time) chosen in a TimePickerView, reported when the picker's data is returned.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
