/*
 * Shows a month calendar for picking a day and reports the choice, in milliseconds, to an
 * OnDateSelectListener set after construction. The calendar opens on the given date when it is
 * positive. The week starts on Sunday unless the saved preference is false, and a header tracks
 * year and month as the user scrolls. A day tap, the sure button and the repeat entry each report
 * and dismiss. The cancel button only dismisses, while back or outside touch report onCancel.
 */
package com.melvetro.list.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.core.PreferenceStore;

import com.melvetro.list.R;
import com.melvetro.list.widget.calendarview.CalendarView;

import java.util.Calendar;

public class DateSelectDialog extends AlertDialog {

    private CalendarView mCalendarView;
    private FontTextView currentMonth;
    private FontTextView currentSelectText;
    private FontTextView sureSelect;
    private FontTextView cancelSelect;

    private OnDateSelectListener onDateSelectListener;
    private Context context;
    /**
     * Epoch milliseconds of the initial day. Zero or less leaves the calendar at its default
     * position.
     */
    private long selectDate;
    /**
     * Raised by the today button. The next select callback or sure tap clears it and returns
     * without reporting, so one such event is swallowed.
     */
    private boolean notRequestListener;
    /**
     * Whether the repeat entry is visible. The two-argument constructor hides it.
     */
    private boolean showRepeat;


    public DateSelectDialog(Context context, long selectDate, boolean showRepeat) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.selectDate = selectDate;
        this.showRepeat = showRepeat;
    }

    public DateSelectDialog(Context context, long selectDate) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.selectDate = selectDate;
        this.showRepeat = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_select);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.from_alpha_quick_anim);
        setCanceledOnTouchOutside(true);

        currentMonth = findViewById(R.id.current_month);
        currentSelectText = findViewById(R.id.current_date);
        sureSelect = findViewById(R.id.sure_select);
        cancelSelect = findViewById(R.id.cancel_select);
        mCalendarView = findViewById(R.id.calendarView);

        // Because of getBooleanOrTrue, a user who never set this preference gets weeks that start
        // on Sunday.
        boolean isSelectSun = PreferenceStore.getInstance().getBooleanOrTrue("set_week_start_sun");
        if (isSelectSun) {
            mCalendarView.setWeekStarWithSun();
        } else {
            mCalendarView.setWeekStarWithMon();
        }


        if (selectDate > 0) {
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(selectDate);
            // java.util.Calendar months are zero-based, hence the +1: a March date has MONTH 2 and
            // is scrolled to month 3.
            mCalendarView.scrollToCalendar(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1, currentCalendar.get(Calendar.DAY_OF_MONTH));
            int year = mCalendarView.getSelectedCalendar().getYear();
            int month = mCalendarView.getSelectedCalendar().getMonth();
            mCalendarView.getSelectedCalendar().getDay();
            // The header is year.month with no zero padding and a trailing space, so March shows
            // as the year followed by ".3 ".
            currentMonth.setText(year + "." + month + " ");
        }

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                currentMonth.setText(year + "." + month + " ");
            }
        });
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.melvetro.list.widget.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.melvetro.list.widget.calendarview.Calendar calendar, boolean isClick) {
                int year = calendar.getYear();
                int month = calendar.getMonth();
                calendar.getDay();

                currentMonth.setText(year + "." + month + " ");

                if (notRequestListener) {
                    notRequestListener = false;
                    return;
                }
                if (onDateSelectListener != null)
                    onDateSelectListener.onSelect(mCalendarView.getSelectedCalendar().getTimeInMillis());
                dismiss();
            }
        });

        sureSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same one-shot check as the select callback. If today was tapped and
                // nothing cleared the flag yet, this tap only clears it and the dialog stays open.
                if (notRequestListener) {
                    notRequestListener = false;
                    return;
                }
                if (onDateSelectListener != null)
                    onDateSelectListener.onSelect(mCalendarView.getSelectedCalendar().getTimeInMillis());
                dismiss();
            }
        });

        cancelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.move_today_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is raised before scrolling, so a selection callback caused by the
                // scroll is swallowed instead of reported and closing the dialog.
                notRequestListener = true;
                mCalendarView.scrollToCurrent();
            }
        });


        if (showRepeat)
            findViewById(R.id.task_repeat).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.task_repeat).setVisibility(View.GONE);


        // The listener is attached even when the entry is hidden, but a GONE view receives no
        // taps.
        findViewById(R.id.task_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSelectListener != null)
                    onDateSelectListener.onRepeat();
                dismiss();
            }
        });

        // Dialog calls this on back press or outside touch but not on dismiss(), so the cancel
        // button and the reporting paths never trigger onCancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onDateSelectListener != null)
                    onDateSelectListener.onCancel();
            }
        });

    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
    }


    /**
     * onSelect receives the chosen day in epoch milliseconds. onRepeat and onCancel carry no data.
     */
    public interface OnDateSelectListener {
        void onSelect(long dateTime);

        void onRepeat();

        void onCancel();
    }
}
