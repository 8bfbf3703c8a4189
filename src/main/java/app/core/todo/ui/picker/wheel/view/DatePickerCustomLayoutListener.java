/*
 * Wires the buttons of the shared picker layout to the host's date picker. Each handler asks the
 * host for the picker at tap time instead of keeping a reference, and does nothing when the host
 * returns null. Confirm calls returnData before dismiss, so the picked date is delivered while the
 * picker is still open.
 */
package app.core.todo.ui.picker.wheel.view;

import android.view.View;
import android.widget.CompoundButton;

import app.core.todo.ui.picker.wheel.listener.PickerHost;
import app.ui.wheel.listener.OnItemListener;
import app.ui.wheel.view.TimePickerView;

import com.melvetro.list.R;

/**
 * Binds pickerview_custom_lunar for the date picker: "确定" returns the picked date, "取消"
 * closes, the 农历 box switches the wheels between solar and lunar dates. The clear button is for
 * the clock picker only and is hidden here.
 */
public class DatePickerCustomLayoutListener implements OnItemListener {
    private final PickerHost host;

    public DatePickerCustomLayoutListener(PickerHost host) {
        this.host = host;
    }

    @Override
    public void customLayout(View v) {
        // This layout also carries the reminder picker's clear button. No click listener is set on
        // it here, so hiding it keeps the date picker from showing a button that does nothing.
        v.findViewById(R.id.btn_clear).setVisibility(View.GONE);
        v.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerView picker = host.getDatePicker();
                if (picker != null) {
                    picker.returnData();
                    picker.dismiss();
                }
            }
        });
        v.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerView picker = host.getDatePicker();
                if (picker != null) {
                    picker.dismiss();
                }
            }
        });
        final CompoundButton lunar = v.findViewById(R.id.cb_lunar);
        lunar.setVisibility(View.VISIBLE);
        lunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TimePickerView picker = host.getDatePicker();
                // The comparison skips setLunarCalendar when the picker is already in the checked
                // mode. A check change that matches the current mode therefore does not reset the
                // wheels again.
                if (picker != null && picker.isLunarCalendar() != isChecked) {
                    picker.setLunarCalendar(isChecked);
                }
            }
        });
    }
}
