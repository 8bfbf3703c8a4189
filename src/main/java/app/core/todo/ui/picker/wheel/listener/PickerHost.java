package app.core.todo.ui.picker.wheel.listener;

import app.ui.wheel.view.TimePickerView;

/**
 * A dialog that owns a date picker and a clock (reminder) picker, both built on
 * pickerview_custom_lunar. The custom-layout listeners reach the pickers through it when a button
 * of that layout is tapped.
 */
public interface PickerHost {
    TimePickerView getDatePicker();

    TimePickerView getClockTimePicker();

    /** Removes the reminder time. */
    void clearClock();
}
