/*
 * Does for the clock picker what DatePickerCustomLayoutListener does for the date picker: each
 * handler fetches the picker from the host when tapped and skips it when null. Confirm delivers
 * the time through returnData and then dismisses. Clear asks the host to drop the reminder and
 * then dismisses without returnData, so no time is delivered.
 */
package app.core.todo.ui.picker.wheel.view;

import android.view.View;

import app.core.todo.ui.picker.wheel.listener.PickerHost;
import app.ui.wheel.listener.OnItemListener;
import app.ui.wheel.view.TimePickerView;

import com.melvetro.list.R;

/**
 * Binds pickerview_custom_lunar for the clock (reminder) picker: "确定" returns the picked time,
 * "取消" closes, "清除" removes the reminder through the host. The lunar box is for dates only and
 * is hidden here.
 */
public class PickerCustomLayoutListener implements OnItemListener {
    private final PickerHost host;

    public PickerCustomLayoutListener(PickerHost host) {
        this.host = host;
    }

    @Override
    public void customLayout(View v) {
        // Hidden because this picker has no lunar mode; no listener is attached to the box here.
        v.findViewById(R.id.cb_lunar).setVisibility(View.GONE);
        v.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerView picker = host.getClockTimePicker();
                if (picker != null) {
                    picker.returnData();
                    picker.dismiss();
                }
            }
        });
        v.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerView picker = host.getClockTimePicker();
                if (picker != null) {
                    picker.dismiss();
                }
            }
        });
        v.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clearClock runs even when getClockTimePicker returns null, so the reminder is
                // removed whether or not the dialog can still be closed.
                host.clearClock();
                TimePickerView picker = host.getClockTimePicker();
                if (picker != null) {
                    picker.dismiss();
                }
            }
        });
    }
}
